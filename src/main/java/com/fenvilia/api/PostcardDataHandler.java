/*
 * Sends postcard data requests as form posts and returns each JSON reply as an APIParam map. Each
 * public static method forwards to the matching abstract do-method of one PostcardDataHandlerImpl
 * created at class load. Every Impl method follows the same path: a base request from
 * createBaseRequest, VO fields under short form keys, the secure URL when GFHelpers reports the
 * primary one unreachable, then a gzip-accepting JSON post. A parsed reply gets is_success "0"; an
 * exception leaves the GeneralError-based map with is_success "9999" and msg set.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.PostcardDataVO;

import org.json.JSONObject;

public abstract class PostcardDataHandler {
	public final static boolean simulation = false; 

	/**
	 * Created during class initialization and shared by every static entry point.
	 */
	private static PostcardDataHandler instance = new PostcardDataHandlerImpl();
	
	private PostcardDataHandler() {
		
	}
	
	/**
	 * Each static method hands its VO to the matching do-method on instance; load takes no VO.
	 */
	public static APIParam load() {
		return instance.doLoad();
	}
	public static APIParam delete(PostcardDataVO dataVO) {
		return instance.doDelete(dataVO);
	}
	public static APIParam more(PostcardDataVO dataVO) {
		return instance.doMore(dataVO);
	}
	public static APIParam valid(PostcardDataVO dataVO) {
		return instance.doValid(dataVO);
	}
	public static APIParam recent(PostcardDataVO dataVO) {
		return instance.doRecent(dataVO);
	}
	public static APIParam moreRecent(PostcardDataVO dataVO) {
		return instance.doMoreRecent(dataVO);
	}
	public static APIParam search(PostcardDataVO dataVO) {
		return instance.doSearch(dataVO);
	}
	

	protected abstract APIParam doSearch(PostcardDataVO dataVO);
	
	protected abstract APIParam doMoreRecent(PostcardDataVO dataVO);

	protected abstract APIParam doRecent(PostcardDataVO dataVO);

	protected abstract APIParam doValid(PostcardDataVO dataVO);

	protected abstract APIParam doMore(PostcardDataVO dataVO);

	protected abstract APIParam doDelete(PostcardDataVO dataVO);

	protected abstract APIParam doLoad();

	static class PostcardDataHandlerImpl extends PostcardDataHandler {
		
		/**
		 * Each Impl method builds fresh request and result maps per call and keeps no fields, so
		 * calls don't depend on one another's order.
		 */
		protected APIParam doSearch(PostcardDataVO dataVO) {
			// Every method here starts from a copy of GeneralError, and the error path writes its
			// status and message into that copy.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			// Added before the try, so a null dataVO throws to the caller; the same holds for
			// every method here that reads the VO.
			formData.put("srch", dataVO.getSearch());
		
			try {
				String url = APIUrl.url_search_postcard;
				// When the primary search URL fails the reachability check, the secure one is used
				// as is, with no second check.
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_search_postcard;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				// uncompress(true) lets body() hand back decoded text for a gzip reply; this and
				// acceptJson must come before form(), which starts writing the request body.
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				// Text that is not a JSON object makes this throw; JSONException is a
				// RuntimeException, so the catch below turns it into is_success "9999" with the
				// parser's message.
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				// "0" records only that the reply was read and parsed, not whether the server's
				// own status reports success.
				returnValue.put("is_success", "0");

			} catch (Exception  ex) {
				// Only Exception is caught, so an Error thrown during the request escapes to the
				// caller instead of being reported here.
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} 
			return returnValue;
		}
		
		protected APIParam doMoreRecent(PostcardDataVO dataVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			formData.put("user_id", dataVO.getUserId());
			// Same request as doRecent with the VO's counter added as cnt.
			formData.put("cnt", dataVO.getCounter());
		
			try {
				String url = APIUrl.url_postcard_recent_more;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_postcard_recent_more;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} 
			return returnValue;
		}

		/**
		 * Fetches by user id; doMoreRecent posts the same key plus cnt.
		 */
		protected APIParam doRecent(PostcardDataVO dataVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			formData.put("user_id", dataVO.getUserId());
		
			try {
				String url = APIUrl.url_postcard_recent;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_postcard_recent;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} 
			return returnValue;
		}

		protected APIParam doValid(PostcardDataVO dataVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			// Posts the postcard id together with its sequence value as pcard_id and seq.
			formData.put("pcard_id", dataVO.getPostcardId());
			formData.put("seq", dataVO.getSequence());
		
			try {
				String url = APIUrl.url_postcard_validation;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_postcard_validation;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} 
			return returnValue;
		}

		protected APIParam doMore(PostcardDataVO dataVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			// doLoad sends only the base request fields to the load URL; this method adds the
			// counter as cnt and uses the more URL.
			formData.put("cnt", dataVO.getCounter());
		
			try {
				String url = APIUrl.url_load_postcard_more;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_load_postcard_more;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} 
			return returnValue;
		}

		protected APIParam doDelete(PostcardDataVO dataVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
		
			try {
				String url = APIUrl.url_delete_postcard_inbox;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_delete_postcard_inbox;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} 
			return returnValue;
		}

		protected APIParam doLoad() {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
		
			try {
				String url = APIUrl.url_load_postcard;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_load_postcard;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} 
			return returnValue;
		}
	}
	
	static class PostcardDataHandlerSimulation extends PostcardDataHandler {
		/**
		 * Pause in milliseconds before each simulated reply.
		 */
		private long sleep = 1000;

		/**
		 * Every simulated method waits, then returns a new map holding only rc "0", so the
		 * is_success and msg keys set by the real methods are absent.
		 */
		protected APIParam doSearch(PostcardDataVO dataVO) {
			// An interrupt ends the pause early and is otherwise ignored.
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doRecent(PostcardDataVO dataVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doMoreRecent(PostcardDataVO dataVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doValid(PostcardDataVO dataVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doMore(PostcardDataVO dataVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doDelete(PostcardDataVO dataVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doLoad() {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		
	}
	

}
