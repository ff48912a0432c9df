/*
 * Sends the cloud timeline requests (list, newer, older, detail, single cloud, delete, clap, clap
 * user list) through static methods that forward to one shared instance, chosen once when the
 * class loads. The real implementation builds a form from APIParam.createBaseRequest plus fields
 * from the value object. It probes the plain URL with a 5000 ms reachability check and uses the
 * secure URL if that fails, then posts and parses the JSON reply into an APIParam. Every result
 * carries "is_success": "0" after a parsed reply, or "9999" with a "msg" on any exception. Each
 * call blocks the calling thread for the whole network round trip.
 */
package com.fenvilia.api;

import android.util.Log;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.ClapVO;
import com.fenvilia.vo.CloudVO;

import org.json.JSONObject;

public abstract class CloudHandler {
	/**
	 * A compile-time constant read only by the static initializer; setting it true installs the
	 * sleeping stub, so every static method returns a canned reply instead of touching the
	 * network.
	 */
	public static final boolean simulation = false;
	/**
	 * Assigned once in the static initializer and shared by all callers; the implementations keep
	 * no per-call state in it.
	 */
	private static CloudHandler instance;
	
	/**
	 * Being private, this constructor can be reached only from inside this class, so the two
	 * nested classes are the only possible implementations.
	 */
	private CloudHandler() {
	
	}
	
	/**
	 * Each public static method forwards its value object unchanged to the matching abstract
	 * do-method of the installed instance and returns its APIParam as is.
	 */
	public static APIParam load(CloudVO vo) {
		return instance.doLoad(vo);
	}
	
	public static APIParam delete(CloudVO vo) {
		return instance.doDelete(vo);
	}
	
	public static APIParam loadNew(CloudVO vo) {
		return instance.doLoadNew(vo);
	}
	
	public static APIParam loadOld(CloudVO vo) {
		return instance.doLoadOld(vo);
	}
	
	public static APIParam detailCloud(CloudVO vo) {
		return instance.doDetailCloud(vo);
	}
	
	public static APIParam clapCloud(CloudVO vo) {
		return instance.doClapCloud(vo);
	}
	
	public static APIParam getClapUserList(ClapVO vo) {
		return instance.doGetClapUserList(vo);
	}
	
	public static APIParam getOneCloud(CloudVO vo) {
		return instance.doGetOneCloud(vo);
	}
	
	protected abstract APIParam doGetOneCloud(CloudVO vo);

	protected abstract APIParam doLoad(CloudVO vo);
	
	protected abstract APIParam doDelete(CloudVO vo);
	
	protected abstract APIParam doLoadNew(CloudVO vo);
	
	protected abstract APIParam doLoadOld(CloudVO vo);
	
	protected abstract APIParam doDetailCloud(CloudVO vo);
	
	protected abstract APIParam doClapCloud(CloudVO vo);
	
	protected abstract APIParam doGetClapUserList(ClapVO vo);
	
	static {
		// Runs during class initialization, so instance is set before any static method can
		// dereference it.
		if(simulation) {
			instance = new CloudHandler.CloudHandlerSimulation();
		} else {
			instance = new CloudHandler.CloudHandlerImpl();
		}
	}
	
	/**
	 * Each method here follows the same steps: build the parameters, pick the URL, post a form,
	 * parse the JSON and tag the result; only the parameters, the URLs and the failure message
	 * differ.
	 */
	static class CloudHandlerImpl extends CloudHandler {
		protected APIParam doLoad(CloudVO vo) {
			// Only used if an exception comes before toMap; the error keys are then put into this
			// copy of GeneralError.
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			p.put("user_id", vo.getUserId());
			try {
				String url = APIUrl.url_list_cloud;
				// If the probe fails within its 5000 ms timeout, the secure URL is used instead;
				// there is no retry, and a failure of the post itself ends in the catch block.
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					// Okay
				} else {
					url = APIUrl.url_secure_list_cloud;
				}
				HttpRequest r = HttpRequest.post(url);
				// Asks for a gzip response and has the library inflate it, so body() below returns
				// plain text.
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				// form(p) sends p URL-encoded as the request body, and body() blocks until the
				// whole reply has been read into a string.
				String v = r.form(p).body();
				Log.d("DEBUG", v);
				JSONObject o = new JSONObject(v);
				// ret is replaced by the parsed map, so the GeneralError copy is dropped whenever
				// parsing succeeds.
				ret = APIParam.toMap(o);
				// Set to "0" whenever the reply parses as JSON, even if the server's own fields
				// report an error, so callers must also read the parsed keys.
				ret.put("is_success", "0");
				// Only the timeline-style calls (load, newer, older, detail, single cloud) add
				// this tag; delete, clap and clap user list do not.
				ret.put("FromActivity", "FromCloudTimeline");
			} catch (Exception e) {
				// Catches network, reachability and JSON parse failures alike; msg takes the
				// exception message, which can be null.
				ret.put("is_success", "9999");
				ret.put("msg", e.getMessage());
			}
			return ret;
		}
		
		protected APIParam doDelete(CloudVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			// Delete identifies the cloud by cloud_id and sends the owner's user_id with it.
			p.put("cloud_id", vo.getId());
			p.put("user_id", vo.getUserId());
			try {
				String url = APIUrl.url_delete_cloud;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_secure_delete_cloud;
				}
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				String v = r.form(p).body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				ret.put("msg", e.getMessage());
			}
			return ret;
		}
		
		protected APIParam doLoadNew(CloudVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			p.put("user_id", vo.getUserId());
			// The date from the value object goes to the server as cloud_dt together with the user
			// id.
			p.put("cloud_dt", vo.getCloudDate());
			
			try {
				String url = APIUrl.url_loadmore_cloud_new;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					// Okay
				} else {
					url = APIUrl.url_secure_loadmore_cloud_new;
				}
				
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				String v = r.form(p).body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
				ret.put("FromActivity", "FromCloudTimeline");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				// Unlike doLoad, this path reports a fixed message instead of the exception text,
				// and so do doLoadOld and doGetClapUserList.
				ret.put("msg", "Connection unstable");
			}
			return ret;
		}
		
		protected APIParam doDetailCloud(CloudVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			try {
				String url = APIUrl.url_detail_cloud;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_secure_detail_cloud;
				}
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				String v = r.form(p).body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
				ret.put("FromActivity", "FromCloudTimeline");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				ret.put("msg", e.getMessage());
			}
			return ret;
		}
		
		protected APIParam doClapCloud(CloudVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			p.put("user_id", vo.getUserId());
			p.put("cloud_id", vo.getId());
			p.put("fid", vo.getFriendId());
			// The fid and is_unclap values are passed through exactly as the value object holds
			// them; the server receives them as form fields.
			p.put("is_unclap", vo.getIsUnClap());
			
			try {
				String url = APIUrl.url_clap_cloud;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_secure_clap_cloud;
				}
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				String v = r.form(p).body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				ret.put("msg", e.getMessage());
			}
			return ret;
		}
		
		protected APIParam doLoadOld(CloudVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			// The value object's counter is sent as cnt together with the user id.
			p.put("cnt", vo.getCounter());
			p.put("user_id", vo.getUserId());
			
			try {
				String url = APIUrl.url_loadmore_cloud_old;
				
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					// Okay
				} else {
					url = APIUrl.url_secure_loadmore_cloud_old;
				}
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				String v = r.form(p).body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
				ret.put("FromActivity", "FromCloudTimeline");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				ret.put("msg", "Connection unstable");
			}
			return ret;
		}
		
		protected APIParam doGetClapUserList(ClapVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			// Only the cloud id from the ClapVO is added to the base request.
			p.put("cloud_id", vo.getCloudId());
			
			try {
				String url = APIUrl.url_clap_user_list;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_secure_clap_user_list;
				}
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				String v = r.form(p).body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				ret.put("msg", "Connection unstable");
			}
			return ret;
		}

		@Override
		protected APIParam doGetOneCloud(CloudVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			APIParam p = APIParam.createBaseRequest();
			p.put("user_id", vo.getUserId());
			p.put("cloud_id", vo.getId());

			try {
				String url = APIUrl.url_get_one_cloud;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_secure_get_one_cloud;
				}
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				String v = r.form(p).body();
				// Writes the raw reply to the debug log before parsing, as doLoad does.
				Log.d("DEBUG", v);
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
				ret.put("FromActivity", "FromCloudTimeline");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				ret.put("msg", e.getMessage());
			}
			return ret;
		}
	}
	
	/**
	 * The stub ignores its value object and performs no I/O; every method sleeps and then returns
	 * the same reply.
	 */
	static class CloudHandlerSimulation extends CloudHandler {
		/**
		 * Delay in milliseconds applied to every stub call.
		 */
		private long sleep = 1000l;
		
		public CloudHandlerSimulation() {
		
		}
		
		protected APIParam doLoad(CloudVO vo) {
			try {
				// An interruption is swallowed and the stub still returns its reply.
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			// A plain APIParam holding only "rc": "0"; unlike the real implementation it has no
			// GeneralError keys and no is_success key.
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
		
		protected APIParam doDelete(CloudVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
		
		protected APIParam doLoadNew(CloudVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
		
		protected APIParam doDetailCloud(CloudVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
		
		protected APIParam doClapCloud(CloudVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
		
		protected APIParam doLoadOld(CloudVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
		
		protected APIParam doGetClapUserList(ClapVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}

		@Override
		protected APIParam doGetOneCloud(CloudVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			
			}
			
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
	}
}
