/*
 * Wraps the cloud icon endpoints behind static methods. Each one sends a single form-encoded POST
 * and returns the reply as an APIParam. Every static call forwards to the one handler held in a
 * static field, a CloudIconHandlerImpl, and the abstract do* methods are the seam that another
 * subclass such as CloudIconHandlerSimulation implements. Each Impl method builds its request from
 * APIParam.createBaseRequest plus fields read from the value object. It then picks one of two URL
 * constants through GFHelpers.isConnectedToServer and parses the body as JSON with APIParam.toMap.
 * Impl results carry is_success "0" after a parsed reply, or "9999" and msg after any caught
 * failure; the simulation sets only rc.
 */
package com.fenvilia.api;

import android.util.Log;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.CloudIconBarcodeVO;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.CloudIconListVO;

import org.json.JSONObject;

/**
 * The constructor is private, so only classes nested in this file can extend it. Outside code
 * cannot subclass it and reaches it only through the static methods.
 */
public abstract class CloudIconHandler {
	
	public static final boolean simulation = false;
	
	/**
	 * Created once when the class is initialized and not reassigned anywhere in this file, so
	 * every caller goes through this one Impl. The Impl declares no fields, so concurrent callers
	 * share no state through it.
	 */
	private static CloudIconHandler instance = new CloudIconHandlerImpl();
	
	/* ABSTRACT SIGNATURE */
	protected abstract APIParam doGet(CloudIconGroupVO CiGroupVO);
	/**
	 * Each abstract method pairs with one public static method below. A subclass must implement
	 * all nineteen, including any it only stubs, which is why the simulation repeats the same body
	 * for each one.
	 */
	protected abstract APIParam doGetMore(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doGetDetail(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doGetCiList(CloudIconListVO CiListVO);
	protected abstract APIParam doGetOwn(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doGetOwnMore(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doAddCi(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doRemoveCi(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doCiCheckSequence(CloudIconBarcodeVO CiVO);
	protected abstract APIParam doGetCiBarcodeDetail(CloudIconBarcodeVO CiVO);
	protected abstract APIParam doLoad(CloudIconListVO cloud);
	protected abstract APIParam doLoadOld(CloudIconListVO cloud);
	protected abstract APIParam doLoadNew(CloudIconListVO cloud);
	protected abstract APIParam doUpdateSeq(CloudIconListVO listVO);
	protected abstract APIParam doGetTop(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doGetTopMore(CloudIconGroupVO CiGroupVO);
	/**
	 * Takes no value object, so the request this builds carries only what createBaseRequest
	 * supplies.
	 */
	protected abstract APIParam doGetTrending();
	protected abstract APIParam doGetSearchCi(CloudIconGroupVO CiGroupVO);
	protected abstract APIParam doGetSearchCiGroup(CloudIconGroupVO CiGroupVO);
	
	
	/* CONSTRUCTOR */
	private CloudIconHandler() { }
	
	/* API */
	public static APIParam get(CloudIconGroupVO CiGroupVO) {
		// Like every static method here, it only delegates to the shared instance and does not
		// check its argument. A null value object fails inside the Impl at the first getter, which
		// runs before the try block. So it reaches the caller as a NullPointerException, not as a
		// result with is_success "9999".
		return instance.doGet(CiGroupVO);
	}
	
	public static APIParam getMore(CloudIconGroupVO CiGroupVO) {
		return instance.doGetMore(CiGroupVO);
	}
	
	public static APIParam getDetail(CloudIconGroupVO CiGroupVO) {
		return instance.doGetDetail(CiGroupVO);
	}

	/**
	 * Takes a list value object rather than a group one, and only its group id is sent.
	 */
	public static APIParam getCiList(CloudIconListVO CiListVO) {
		return instance.doGetCiList(CiListVO);
	}

	public static APIParam getOwn(CloudIconGroupVO CiGroupVO) {
		return instance.doGetOwn(CiGroupVO);
	}

	public static APIParam getOwnMore(CloudIconGroupVO CiGroupVO) {
		return instance.doGetOwnMore(CiGroupVO);
	}

	/**
	 * addCi and removeCi send the same two fields, user_id and ci_grp_id; only the endpoint they
	 * post to differs.
	 */
	public static APIParam addCi(CloudIconGroupVO CiGroupVO) {
		return instance.doAddCi(CiGroupVO);
	}
	
	public static APIParam removeCi(CloudIconGroupVO CiGroupVO) {
		return instance.doRemoveCi(CiGroupVO);
	}
	
	/**
	 * The public name carries a "get" prefix that the delegate it calls, doCiCheckSequence, lacks.
	 */
	public static APIParam getCiCheckSequence(CloudIconBarcodeVO CiVO) {
		return instance.doCiCheckSequence(CiVO);
	}
	
	public static APIParam getCiBarcodeDetail(CloudIconBarcodeVO CiVO) {
		return instance.doGetCiBarcodeDetail(CiVO);
	}
	
	/**
	 * load, loadOld and loadNew all post to the search URL constants. On success they all tag
	 * their result the same way, so a consumer cannot tell them apart by that tag alone.
	 */
	public static APIParam load(CloudIconListVO cloud) {
        return instance.doLoad(cloud);
    }
	
	public static APIParam loadOld(CloudIconListVO cloud) {
        return instance.doLoadOld(cloud);
    }
	
	public static APIParam loadNew(CloudIconListVO cloud) {
        return instance.doLoadNew(cloud);
    }
	
	/**
	 * The value object is named listVO here but cloud in the Impl override; Java does not count
	 * parameter names as part of the signature.
	 */
	public static APIParam updateSeq(CloudIconListVO listVO) {
        return instance.doUpdateSeq(listVO);
    }

	public static APIParam getTop(CloudIconGroupVO CiGroupVO) {
        return instance.doGetTop(CiGroupVO);
    }
	
	public static APIParam getTopMore(CloudIconGroupVO CiGroupVO) {
        return instance.doGetTopMore(CiGroupVO);
    }
	
	/**
	 * The only entry point that takes no input at all.
	 */
	public static APIParam getTrending() {
        return instance.doGetTrending();
    }
	
	public static APIParam getSearchCi(CloudIconGroupVO CiGroupVO) {
		return instance.doGetSearchCi(CiGroupVO);
	}
	
	public static APIParam getSearchCiGroup(CloudIconGroupVO CiGroupVO) {
		return instance.doGetSearchCiGroup(CiGroupVO);
	}
	
	
	/* ======================= IMPLEMENTATION IMPL ======================= */
	static class CloudIconHandlerImpl extends CloudIconHandler {

		/**
		 * Sends sts and user_id and returns the parsed reply with only is_success added. This
		 * method is the pattern that every other Impl method follows, changing only the fields,
		 * the URLs and any extra result keys.
		 */
		@Override
		protected APIParam doGet(CloudIconGroupVO CiGroupVO) {
			// Starts as a copy of APIParam.GeneralError. Once the reply is parsed, it is replaced by the
			// mapped response.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			// The value object getters run here, outside the try block, so an exception from them
			// goes to the caller instead of becoming an error result.
			APIParam ap = APIParam.createBaseRequest();
			ap.put("sts", CiGroupVO.getStatus());
			ap.put("user_id", CiGroupVO.getUserId());
			try {
				// The plain URL is the default; the secure variant is used only when
				// GFHelpers.isConnectedToServer returns false for the plain one. The choice is
				// made fresh on each call and nothing records which URL worked.
				String url=APIUrl.url_cloud_icon_get;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get;
				HttpRequest request = HttpRequest.post(url);
				// Asks for a gzip-encoded reply and has the library inflate it, so body() below
				// yields plain text whether or not the server compressed it.
				request.acceptGzipEncoding().uncompress(true);
				// Sets only the Accept header. The body is parsed as JSON below whatever content
				// type the server actually returns.
				request.acceptJson();
				// form(ap) writes the map as a URL-encoded body, and body() reads the whole reply
				// into a String on the calling thread. A network failure here surfaces as the
				// library's unchecked HttpRequestException, which the catch below takes.
				String response=request.form(ap).body();
				// Logs the complete raw reply under the tag DEBUG on every call.
				Log.d("DEBUG", response);
				// A body that is not a JSON object, for example an empty reply or an HTML error
				// page, throws JSONException here, before returnValue is reassigned.
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				// Set after toMap, so it overwrites any is_success key the server sent. "0" means
				// only that a JSON object was read; whether the server accepted the request must
				// come from the server's own fields in the map.
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				// When this runs, returnValue is still the GeneralError-based value, because both
				// throwing steps come before the reassignment. For an unreachable host, the result
				// is that value plus is_success "9999" and msg set to the exception message, which
				// may be null.
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}

		/**
		 * Same flow as doGet, but it sends ci_grp_id in place of sts, together with user_id, to
		 * the detail URLs.
		 */
		@Override
		protected APIParam doGetDetail(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("ci_grp_id", CiGroupVO.getGroupId());
			ap.put("user_id", CiGroupVO.getUserId());
			try {
				String url=APIUrl.url_cloud_icon_detail_get;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_detail_icon_get;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}

		/**
		 * Sends only ci_grp_id, with no user_id, so the reply depends on the group alone.
		 */
		@Override
		protected APIParam doGetCiList(CloudIconListVO CiListVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("ci_grp_id", CiListVO.getGroupId());
			try {
				String url=APIUrl.url_cloud_icon_get_list;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get_list;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}

		/**
		 * Sends only user_id.
		 */
		@Override
		protected APIParam doGetOwn(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", CiGroupVO.getUserId());
			try {
				String url=APIUrl.url_cloud_icon_get_own;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get_own;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Sends user_id and ci_grp_id, the same fields as doRemoveCi; only the URL constants
		 * differ.
		 */
		@Override
		protected APIParam doAddCi(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", CiGroupVO.getUserId());
			ap.put("ci_grp_id", CiGroupVO.getGroupId());
			try {
				String url=APIUrl.url_cloud_icon_add;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_add;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Mirrors doAddCi field for field against the remove URLs.
		 */
		@Override
		protected APIParam doRemoveCi(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", CiGroupVO.getUserId());
			ap.put("ci_grp_id", CiGroupVO.getGroupId());
			try {
				String url=APIUrl.url_cloud_icon_remove;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_remove;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}

		/**
		 * Reads four values from the barcode value object and sends them as is_group, id, seq and
		 * user_id.
		 */
		@Override
		protected APIParam doCiCheckSequence(CloudIconBarcodeVO CiVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("is_group", CiVO.getIsGroup());
			ap.put("id", CiVO.getId());
			ap.put("seq", CiVO.getSeq());
			ap.put("user_id", CiVO.getUserId());
			try {
				String url=APIUrl.url_cloud_icon_check;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_check;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * The value object's id goes out under the key ci_id here, not id as in doCiCheckSequence.
		 */
		@Override
		protected APIParam doGetCiBarcodeDetail(CloudIconBarcodeVO CiVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("ci_id", CiVO.getId());
			ap.put("user_id", CiVO.getUserId());
			try {
				String url=APIUrl.url_cloud_icon_barcode_detail;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_cloud_icon_barcode_detail;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Adds cnt to doGet's fields. On success it copies the status that was sent into the
		 * result as ci_typ. For example, status "A" with counter 20 posts sts=A and cnt=20 and
		 * returns the parsed reply with ci_typ "A".
		 */
		@Override
		protected APIParam doGetMore(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("sts", CiGroupVO.getStatus());
			ap.put("user_id", CiGroupVO.getUserId());
			ap.put("cnt", CiGroupVO.getCounter());
			try {
				String url=APIUrl.url_cloud_icon_get_more;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get_more;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				// Written only on the success path, so an error result has no ci_typ key and the
				// caller cannot learn the list type from a failed reply.
				returnValue.put("ci_typ", CiGroupVO.getStatus());
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Sends user_id and cnt but no sts.
		 */
		@Override
		protected APIParam doGetOwnMore(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", CiGroupVO.getUserId());
			ap.put("cnt", CiGroupVO.getCounter());
			try {
				String url=APIUrl.url_cloud_icon_get_own_more;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get_own_more;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				// A fixed "O" here instead of a value taken from the request, so results from this
				// method are tagged differently from those of doGetMore.
				returnValue.put("ci_typ", "O");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Posts user_id and ci_id to the search URL constants.
		 */
		@Override
		protected APIParam doLoad(CloudIconListVO cloud) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", cloud.getUserId());
			ap.put("ci_id", cloud.getCiId());
			try {
				String url=APIUrl.url_cloud_icon_search;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_search;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				// Added only after a parsed reply. doLoadOld and doLoadNew set the same value, so
				// an error result from any of the three lacks this key.
				returnValue.put("FromActivity", "FromCloudSearchCI");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Adds cnt to doLoad's two fields and posts to the search_more URLs.
		 */
		@Override
		protected APIParam doLoadOld(CloudIconListVO cloud) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", cloud.getUserId());
			ap.put("ci_id", cloud.getCiId());
			ap.put("cnt", cloud.getCounter());
			try {
				String url=APIUrl.url_cloud_icon_search_more;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_search_more;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				returnValue.put("FromActivity", "FromCloudSearchCI");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Sends cloud_dt from getCloudDate where doLoadOld sends cnt, and posts to the search_new
		 * URLs.
		 */
		@Override
		protected APIParam doLoadNew(CloudIconListVO cloud) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", cloud.getUserId());
			ap.put("ci_id", cloud.getCiId());
			ap.put("cloud_dt", cloud.getCloudDate());
			try {
				String url=APIUrl.url_cloud_icon_search_new;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_search_new;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				returnValue.put("FromActivity", "FromCloudSearchCI");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Sends user_id, ci_grp_id and seq. The reply gets no extra keys beyond is_success.
		 */
		@Override
		protected APIParam doUpdateSeq(CloudIconListVO cloud) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", cloud.getUserId());
			ap.put("ci_grp_id", cloud.getGroupId());
			// Sends the new sequence for the group.
			ap.put("seq", cloud.getSequence());
			try {
				String url=APIUrl.url_cloud_icon_update_sequence;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_update_sequence;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Sends only user_id to the top URLs.
		 */
		@Override
		protected APIParam doGetTop(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", CiGroupVO.getUserId());
			try {
				String url=APIUrl.url_cloud_icon_top;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_top;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}

		/**
		 * Sends user_id and cnt but not the status. The status is read only to fill ci_typ in a
		 * successful result, so it never reaches the server.
		 */
		@Override
		protected APIParam doGetTopMore(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", CiGroupVO.getUserId());
			ap.put("cnt", CiGroupVO.getCounter());
			try {
				String url=APIUrl.url_cloud_icon_top_more;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_top_more;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				returnValue.put("ci_typ", CiGroupVO.getStatus());
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * No value object getter runs before the try, so createBaseRequest is the only step here
		 * that can throw outside it.
		 */
		@Override
		protected APIParam doGetTrending() {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			try {
				String url=APIUrl.url_cloud_icon_get_trending;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get_trending;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * Sends the search text as srch, with no user_id.
		 */
		@Override
		protected APIParam doGetSearchCi(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("srch", CiGroupVO.getSearch());
			try {
				String url=APIUrl.url_cloud_icon_get_search_ci;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get_search_ci;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
		/**
		 * The same getSearch value goes out under the key tag rather than srch, together with
		 * user_id.
		 */
		@Override
		protected APIParam doGetSearchCiGroup(CloudIconGroupVO CiGroupVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam ap = APIParam.createBaseRequest();
			ap.put("user_id", CiGroupVO.getUserId());
			ap.put("tag", CiGroupVO.getSearch());
			try {
				String url=APIUrl.url_cloud_icon_get_search_ci_group;
				if(!GFHelpers.isConnectedToServer(url, 5000))
					url=APIUrl.url_secure_cloud_icon_get_search_ci_group;
				HttpRequest request = HttpRequest.post(url);
				request.acceptGzipEncoding().uncompress(true);
				request.acceptJson();
				String response=request.form(ap).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue=APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} 
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		
	}

	/**
	 * A stub handler. Every method here waits, ignores its argument and returns a new APIParam
	 * holding only rc "0". It never sets is_success, msg, ci_typ or FromActivity, so code that
	 * reads those keys sees them absent.
	 */
	static class CloudIconHandlerSimulation extends CloudIconHandler {	
		/**
		 * The pause in milliseconds passed to Thread.sleep before each stub reply; 1000 gives
		 * about a one-second delay per call.
		 */
		private long sleep = 1000;
		
		public CloudIconHandlerSimulation() { }
		
		@Override
		protected APIParam doGet(CloudIconGroupVO CiGroupVO) {
			// Thread.sleep clears the thread's interrupted flag when it throws, and the empty
			// catch drops the exception. So an interrupted caller still gets the normal stub reply
			// and loses the interrupt.
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			// Built with the no-argument constructor, unlike the Impl, which starts from
			// GeneralError.
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}

		@Override
		protected APIParam doGetDetail(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		@Override
		protected APIParam doGetCiList(CloudIconListVO CiListVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}

		@Override
		protected APIParam doGetOwn(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}

		@Override
		protected APIParam doAddCi(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}

		@Override
		protected APIParam doRemoveCi(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}

		@Override
		protected APIParam doCiCheckSequence(CloudIconBarcodeVO CiVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		/**
		 * Returns the same value as every other stub, so a caller cannot tell a barcode detail
		 * reply from any other one.
		 */
		@Override
		protected APIParam doGetCiBarcodeDetail(CloudIconBarcodeVO CiVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}

		/**
		 * Unlike the Impl's doLoad, no FromActivity key is added.
		 */
		@Override
		protected APIParam doLoad(CloudIconListVO cloud) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		@Override
		protected APIParam doLoadOld(CloudIconListVO cloud) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		@Override
		protected APIParam doLoadNew(CloudIconListVO cloud) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		/**
		 * Nothing is sent or stored, so a sequence passed in here is dropped.
		 */
		@Override
		protected APIParam doUpdateSeq(CloudIconListVO cloud) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		@Override
		protected APIParam doGetTop(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		@Override 
		protected APIParam doGetTopMore(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		/**
		 * Takes no input, matching its abstract signature.
		 */
		@Override
		protected APIParam doGetTrending() {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		@Override
		protected APIParam doGetSearchCi(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		@Override
		protected APIParam doGetSearchCiGroup(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		/**
		 * Lacks the ci_typ key that the Impl copies from the status.
		 */
		@Override
		protected APIParam doGetMore(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
		
		/**
		 * Lacks the fixed ci_typ "O" that the Impl adds on success.
		 */
		@Override
		protected APIParam doGetOwnMore(CloudIconGroupVO CiGroupVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) { }
			APIParam retValue = new APIParam();
			retValue.put("rc","0");
			return retValue;
		}
	}

}
