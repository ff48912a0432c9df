/*
 * Routes profile, folks and cloud-list requests through one static facade to a single
 * implementation picked when the class loads, and turns each server reply into an APIParam map.
 * Each public static method forwards to a protected do-method on the shared instance. The real
 * implementation builds form or multipart data from a VO, probes the plain URL and falls back to a
 * secure one, then posts with gzip and JSON accepted and parses the body. Outcomes come back
 * inside the returned map rather than as exceptions: is_success "0" after a parsed reply, "9999"
 * plus msg after a caught exception. Every call blocks on network I/O, so callers must run it off
 * Android's main thread; there the network exception would only surface as "9999".
 */
package com.fenvilia.api;

import android.util.Log;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.FolksVO;
import com.fenvilia.vo.MyFolksVO;
import com.fenvilia.vo.ProfileVO;
import com.fenvilia.vo.UserVO;

import java.io.File;

import org.json.JSONObject;

public abstract class ProfileHandler {
	/**
	 * Compile-time constant set to false, so the static block below always installs
	 * ProfileHandlerImpl. Setting it to true sends every public method to the canned simulation
	 * replies instead.
	 */
	public static final boolean simulation = false; 
	/**
	 * Assigned once during class initialisation and never replaced; every static entry point
	 * dereferences it.
	 */
	private static ProfileHandler instance; 
	static { 
		if (simulation == true) { 
			//Simulation 
			instance = new ProfileHandlerSimulation();
		} else { 
			//Real 
			instance = new ProfileHandlerImpl();
		} 
	}
	/**
	 * Used as a form key only by doFollowOrUnfollow; the other requests spell the key "user_id".
	 */
	public static final String userid = "userid";
	public static final String friendid = "idf";
	/**
	 * Multipart part name for the profile image file in doChangePropic.
	 */
	public static final String propic = "photoimg";
	/**
	 * Multipart part name for the cover image file in doChangeBackground.
	 */
	public static final String cover = "cover";
	APIUrl apiUrl = new APIUrl();

	/**
	 * Because the constructor is private, only classes nested in this file can subclass it, so the
	 * two nested classes below are the only possible implementations.
	 */
	private ProfileHandler() { 
	} 
	
	/**
	 * Each public static method passes its VO straight to the matching do-method on instance and
	 * returns that result unchanged.
	 */
	public static APIParam get(ProfileVO userVO) { 
		return instance.doGet(userVO); 
	} 

	public static APIParam showMyFolks(MyFolksVO MyfolksVO) { 
		return instance.doShowMyFolks(MyfolksVO); 
	} 
	
	public static APIParam showFolks(FolksVO folksVO) { 
		return instance.doShowFolks(folksVO); 
	} 
	
	public static APIParam loadMoreFolks(FolksVO folksVO) { 
		return instance.doLoadMoreFolks(folksVO); 
	}
	
	public static APIParam loadMoreFolksFriend(FolksVO folksVO) { 
		return instance.doLoadMoreFolksFriend(folksVO); 
	} 
	
	public static APIParam FolksFriend(FolksVO folksVO) { 
		return instance.doFolksFriend(folksVO); 
	} 
	
	public static APIParam MyFolksFriend(MyFolksVO MyfolksVO) { 
		return instance.doMyFolksFriend(MyfolksVO); 
	} 
	
	public static APIParam changeBackground(FolksVO folksVO) { 
		return instance.doChangeBackground(folksVO); 
	} 
	
	public static APIParam changePropic(FolksVO folksVO) { 
		return instance.doChangePropic(folksVO); 
	} 
	
	public static APIParam followOrUnfollow(FolksVO folksVO) { 
		return instance.doFollowOrUnfollow(folksVO); 
	} 
	
	public static APIParam loadMoreMyFolks(MyFolksVO MyfolksVO) { 
		return instance.doLoadMoreMyFolks(MyfolksVO); 
	} 
	
	public static APIParam loadMoreMyFolksFriend(MyFolksVO MyfolksVO) { 
		return instance.doLoadMoreMyFolksFriend(MyfolksVO); 
	} 
		
	public static APIParam listCloud(UserVO userVO) { 
		return instance.doListCloud(userVO); 
	} 
	
	public static APIParam listMoreCloud(UserVO userVO) { 
		return instance.doListMoreCloud(userVO); 
	} 
	
	public static APIParam getFriend(ProfileVO userVO) { 
		return instance.doGetFriend(userVO); 
	} 
	
	/**
	 * In the real implementation, the form-based hooks read VO fields before their try block, so a
	 * null VO throws to the caller. The two multipart hooks read the VO inside the try, so a null
	 * VO there is reported as "9999".
	 */
	protected abstract APIParam doGet(ProfileVO userVO); 
	protected abstract APIParam doShowMyFolks(MyFolksVO MyfolksVO); 
	protected abstract APIParam doShowFolks(FolksVO folksVO); 
	protected abstract APIParam doChangePropic(FolksVO folksVO); 
	protected abstract APIParam doChangeBackground(FolksVO folksVO); 
	protected abstract APIParam doFollowOrUnfollow(FolksVO folksVO); 
	protected abstract APIParam doFolksFriend(FolksVO folksVO); 
	protected abstract APIParam doMyFolksFriend(MyFolksVO MyfolksVO); 
	protected abstract APIParam doLoadMoreFolks(FolksVO folksVO); 
	protected abstract APIParam doLoadMoreFolksFriend(FolksVO folksVO); 
	protected abstract APIParam doLoadMoreMyFolks(MyFolksVO MyfolksVO); 
	protected abstract APIParam doLoadMoreMyFolksFriend(MyFolksVO MyfolksVO); 
	protected abstract APIParam doListCloud(UserVO userVO); 
	protected abstract APIParam doListMoreCloud(UserVO userVO); 
	protected abstract APIParam doGetFriend(ProfileVO userVO); 
	
	/**
	 * Every method follows the same sequence: default result, form data, URL probe and fallback,
	 * POST, JSON parse, status marker. Only the endpoint and the fields sent differ.
	 */
	static class ProfileHandlerImpl extends ProfileHandler { 
		@Override 
		protected APIParam doGet(ProfileVO userVO) {
			// Starts as a copy of GeneralError. If an exception is thrown before toMap returns,
			// the failure code and message below are written into that copy.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			// createBaseRequest supplies whatever fields all requests share; the per-call ids are
			// added after it.
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", userVO.getUserId());
			formData.put("fid", userVO.getFriendId());
			try {
				// Probes the plain URL first. If isConnectedToServer (given 5000 as its limit)
				// returns false, the secure variant is used instead, and it is not probed again. A
				// failure on that URL shows up as an exception caught below.
				String url = APIUrl.url_profile_get;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_get; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				// Gzip and JSON headers must be set before form() starts writing the body, because
				// the connection accepts no headers once output has begun.
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				// form() writes the url-encoded fields and body() reads the whole reply as a
				// string, so network errors surface here. A non-JSON reply, such as an HTML error
				// page, makes the next line throw a JSONException, which is reported as "9999"
				// with the parser's message.
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				// On success, the GeneralError defaults are discarded and the map built from the
				// server's JSON takes their place.
				returnValue = APIParam.toMap(responsObj);
				// "0" only records that a reply arrived and parsed; nothing here inspects the
				// server's own status fields.
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				// msg holds ex.getMessage(), which is null for exceptions thrown without a
				// message.
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doShowMyFolks(MyFolksVO MyfolksVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			// Only the user id is sent; no friend id or count.
			formData.put("user_id", MyfolksVO.getUserId());
			try {
				String url =  APIUrl.url_profile_show_my_folks;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_show_my_folks; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doChangePropic(FolksVO folksVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			try {
				// Builds a multipart upload instead of a url-encoded form, so createBaseRequest is
				// not used and its shared fields are not sent.
				String url = APIUrl.url_profile_change_propic;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_change_propic; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				// Headers come before the first part() call, since writing a part opens the
				// request body.
				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", folksVO.getUserId());
				// An empty path skips the file part and only user_id is posted. A null path is not
				// skipped: new File(null) throws NullPointerException, and the catch reports it as
				// "9999".
				if(!"".equals(folksVO.getDp())) {
					// The local path string is used both as the part's filename and as the file to
					// read.
					httpRequest.part(propic, folksVO.getDp(), new File(folksVO.getDp()));
				}
				// With no form() call, body() finishes the multipart stream and then reads the
				// reply.
				String response = httpRequest.body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			
			return returnValue;
		} 
		
		@Override 
		protected APIParam doChangeBackground(FolksVO folksVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			try {
				String url = APIUrl.url_profile_change_background;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_change_background; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", folksVO.getUserId());
				// Same empty and null handling as in doChangePropic, applied to the cover path and
				// the cover part name.
				if(!"".equals(folksVO.getCvr())) {
					httpRequest.part(cover, folksVO.getCvr(), new File(folksVO.getCvr()));
				}
				String response = httpRequest.body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doFollowOrUnfollow(FolksVO folksVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			// Sends only the user id; no target id is put into the form.
			APIParam formData = APIParam.createBaseRequest();
			// Key is "userid", not the "user_id" that the other requests use.
			formData.put(userid, folksVO.getUserId());
			try {
				String url = APIUrl.url_profile_follow_unfollow;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_follow_unfollow; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doShowFolks(FolksVO folksVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", folksVO.getUserId());
			try {
				String url = APIUrl.url_profile_show_folks;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_show_folks; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doFolksFriend(FolksVO folksVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", folksVO.getUserId());
			// The fid field carries the friend id, so the server answers for that friend rather
			// than for the caller alone.
			formData.put("fid", folksVO.getFriendId());
			try {
				String url = APIUrl.url_profile_folks_friend;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_folks_friend; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doMyFolksFriend(MyFolksVO MyfolksVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", MyfolksVO.getUserId());
			formData.put("fid", MyfolksVO.getFriendId());
			try {
				String url = APIUrl.url_profile_my_folks_friend;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_my_folks_friend; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doLoadMoreFolks(FolksVO folksVO) { 
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", folksVO.getUserId());
			// Differs from doShowFolks only by the endpoint and the cnt value, which is forwarded
			// exactly as the VO returns it.
			formData.put("cnt", folksVO.getCnt());
			try {
				String url = APIUrl.url_profile_loadmore_folks;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_loadmore_folks; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doLoadMoreFolksFriend(FolksVO folksVO) { 
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", folksVO.getUserId());
			// Combines the friend id with cnt; the three fields are put in a fixed order, but all
			// are sent as one form.
			formData.put("fid", folksVO.getFriendId());
			formData.put("cnt", folksVO.getCnt());
			try {
				String url = APIUrl.url_profile_loadmore_folks_friend;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_loadmore_folks_friend; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doLoadMoreMyFolks(MyFolksVO MyfolksVO) { 
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", MyfolksVO.getUserId());
			// Same shape as doLoadMoreFolks, but built from a MyFolksVO and sent to the my-folks
			// endpoint.
			formData.put("cnt", MyfolksVO.getCnt());
			try {
				String url = APIUrl.url_profile_loadmore_show_my_folks;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_loadmore_show_my_folks; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doLoadMoreMyFolksFriend(MyFolksVO MyfolksVO) { 
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", MyfolksVO.getUserId());
			// Sends user_id, fid and cnt to the my-folks friend load-more endpoint.
			formData.put("fid", MyfolksVO.getFriendId());
			formData.put("cnt", MyfolksVO.getCnt());
			try {
				String url = APIUrl.url_profile_loadmore_show_my_folks_friend;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_loadmore_show_my_folks_friend; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doListCloud(UserVO userVO) { 
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", userVO.getUserId());
			// Sends both user_id and fid, with no cnt, so this is the first request of the cloud
			// list.
			formData.put("fid", userVO.getFriendId());
			try {
				String url = APIUrl.url_profile_list_cloud;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_list_cloud; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				// Logs the raw body under tag DEBUG before parsing, so replies that fail to parse
				// still appear in logcat.
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				// The FromActivity marker is added only on success; failure results carry only
				// is_success and msg on top of the defaults.
				returnValue.put("FromActivity","FromCloudProfile");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doListMoreCloud(UserVO userVO) { 
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", userVO.getUserId());
			// Adds cnt to the fields sent by doListCloud; the three fields go to a separate
			// more-cloud endpoint.
			formData.put("cnt", userVO.getCnt());
			formData.put("fid", userVO.getFriendId());
			try {
				String url = APIUrl.url_profile_more_list_cloud;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_more_list_cloud; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				Log.d("DEBUG", response);
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				// Tagged the same way as doListCloud, so success results from either cloud call
				// carry the same marker.
				returnValue.put("FromActivity","FromCloudProfile");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
		@Override 
		protected APIParam doGetFriend(ProfileVO userVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", userVO.getUserId());
			// Same fields as doGet (user_id and fid), but posted to the friend-profile endpoint
			// and its secure fallback.
			formData.put("fid", userVO.getFriendId());
			try {
				String url = APIUrl.url_profile_get_friend;
	        	if (!GFHelpers.isConnectedToServer(url, 5000)) {
	        		url = APIUrl.url_secure_profile_get_friend; 
	        	}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		} 
		
	}

	/**
	 * Replies without any network access. Each method waits sleep milliseconds and then returns a
	 * fixed map, whatever VO it is given.
	 */
	static class ProfileHandlerSimulation extends ProfileHandler { 
		/**
		 * Delay in milliseconds used by every simulated method; 1000 gives a one-second pause per
		 * call.
		 */
		private long sleep = 1000; 
		public ProfileHandlerSimulation() { 
			 
		} 
		
		@Override 
		protected APIParam doGet(ProfileVO userVO) { 
			// An interrupt cuts the wait short, and the exception is otherwise ignored.
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			// The result holds only rc "0". It has none of the is_success or msg keys that the
			// real implementation sets.
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doShowMyFolks(MyFolksVO MyfolksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doChangeBackground(FolksVO folksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doChangePropic(FolksVO folksVO) { 
			// Ignores the image path; no file is read and nothing is uploaded.
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doFollowOrUnfollow(FolksVO folksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doShowFolks(FolksVO folksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doFolksFriend(FolksVO folksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doMyFolksFriend(MyFolksVO MyfolksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doLoadMoreFolks(FolksVO folksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doLoadMoreFolksFriend(FolksVO folksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doLoadMoreMyFolks(MyFolksVO MyfolksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doLoadMoreMyFolksFriend(MyFolksVO MyfolksVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doListCloud(UserVO userVO) { 
			// The result has no FromActivity marker, unlike the real doListCloud.
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doListMoreCloud(UserVO userVO) { 
			// The result has no FromActivity marker, unlike the real doListMoreCloud.
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			apiParam.put("rc", "0"); 
			return apiParam; 
		} 
		
		@Override 
		protected APIParam doGetFriend(ProfileVO userVO) { 
			try { Thread.sleep(sleep);} catch (Exception e) { } 
			APIParam apiParam = new APIParam(); 
			// Same fixed rc "0" reply as doGet, with nothing that depends on the friend id.
			apiParam.put("rc", "0");
			return apiParam; 
		} 
	}

}
