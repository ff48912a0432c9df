/*
 * Sends the friend operations to the server as form POSTs and returns each JSON reply as an
 * APIParam map: search, add, remove, approve, suggest, and load more suggestions. Each public
 * static method delegates to one instance picked at class load, which is the HTTP implementation
 * because simulation is false. Every Impl method follows the same steps. It fills the base request
 * with user_id plus one operation field, chooses the plain or secure URL by a reachability check,
 * posts the form, logs the raw body, parses it, and sets is_success to "0". Any exception in those
 * steps yields "9999" with the message.
 */
package com.fenvilia.api;

import android.util.Log;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.FriendVO;

import org.json.JSONObject;

public abstract class FriendHandler {
	
	public static final boolean simulation = false;
	
	/**
	 * Created during class initialization and shared by all callers; the Impl has no fields, so
	 * calls share no other state.
	 */
	private static FriendHandler instance = simulation ? new FriendHandlerSimulation() : new FriendHandlerImpl();
	
	private FriendHandler() {
		
	}
	
	public static APIParam searchFriend(FriendVO friendVO){
		return instance.doSearchFriend(friendVO);
	}

	protected abstract APIParam doSearchFriend(FriendVO friendVO);

	public static APIParam addFriend(FriendVO friendVO){
		return instance.doAddFriend(friendVO);
	}

	protected abstract APIParam doAddFriend(FriendVO friendVO);

	public static APIParam removeFriend(FriendVO friendVO){
		return instance.doRemoveFriend(friendVO);
	}

	protected abstract APIParam doRemoveFriend(FriendVO friendVO);

	public static APIParam approveFriend(FriendVO friendVO){
		return instance.doApproveFriend(friendVO);
	}

	protected abstract APIParam doApproveFriend(FriendVO friendVO);

	public static APIParam suggestFriend(FriendVO friendVO){
		return instance.doSuggestFriend(friendVO);
	}

	protected abstract APIParam doSuggestFriend(FriendVO friendVO);

	public static APIParam suggestMoreFriend(FriendVO friendVO){
		return instance.doSuggestMoreFriend(friendVO);
	}

	protected abstract APIParam doSuggestMoreFriend(FriendVO friendVO);
	

	static class FriendHandlerImpl extends FriendHandler {

		@Override
		protected APIParam doSearchFriend(FriendVO friendVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			// Search sends the user and the search text as srch; doSuggestFriend sends the same
			// pair, but to the suggest endpoint.
			formData.put("user_id",friendVO.getUserId() );
			formData.put("srch", friendVO.getSearchFriend());

			try {

				String url = APIUrl.url_search_friend;

				// Checked on every call, with 5000 passed; if the plain URL fails the check, the
				// secure URL is used.
				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_search_friend;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				// Logs the full raw reply under the DEBUG tag before parsing, so a malformed reply
				// still appears in logcat when parsing then fails.
				Log.d("DEBUG",response);
				JSONObject responsObj = new JSONObject(response);
				// toMap replaces the general-error map, so only the server's keys plus the ones
				// added below remain.
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			return returnValue;
		}

		@Override
		protected APIParam doAddFriend(FriendVO friendVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id",friendVO.getUserId() );
			// Add, remove and approve all send the same user_id and fid pair; only the endpoint
			// differs.
			formData.put("fid", friendVO.getFriendId());
			
			try {
				String url = APIUrl.url_friend_add;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_friend_add;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				Log.d("DEBUG",response);
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			return returnValue;
		}

		@Override
		protected APIParam doRemoveFriend(FriendVO friendVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id",friendVO.getUserId() );
			formData.put("fid", friendVO.getFriendId());

			try {
				String url = APIUrl.url_friend_remove;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_friend_remove;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				Log.d("DEBUG",response);
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			return returnValue;
		}

		@Override
		protected APIParam doApproveFriend(FriendVO friendVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id",friendVO.getUserId() );
			formData.put("fid",friendVO.getFriendId());

			try {
				String url = APIUrl.url_friend_approve;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_friend_approve;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				Log.d("DEBUG",response);
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				// Copies the VO's approve-notification id into the result, so whoever handles the
				// reply gets it back with the server's keys; it is set only on success.
				returnValue.put("NOTIF_ID",friendVO.getApproveNotifId());
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			return returnValue;
		}

		@Override
		protected APIParam doSuggestFriend(FriendVO friendVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id",friendVO.getUserId() );
			formData.put("srch",friendVO.getSearchFriend());
			try {
				String url = APIUrl.url_suggest_friend;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_suggest_friend;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				Log.d("DEBUG",response);
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			
			return returnValue;
		}

		@Override
		protected APIParam doSuggestMoreFriend(FriendVO friendVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id",friendVO.getUserId() );
			// Load-more sends cnt from the VO in place of srch, so the search text is not sent
			// again.
			formData.put("cnt",friendVO.getCnt());

			try {
				String url = APIUrl.url_suggest_more_friend;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_suggest_more_friend;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				Log.d("DEBUG",response);
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				// is_loadmore "1" and FromActivity "FromSearchFriend" tag this result as a
				// follow-up page; doSuggestFriend sets neither.
				returnValue.put("is_loadmore","1");
				returnValue.put("FromActivity","FromSearchFriend");
			} catch (Exception ex) {
				// The catch path keeps the general-error map, so these tags are absent when the
				// request fails.
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			
			return returnValue;
		}
	}

	static class FriendHandlerSimulation extends FriendHandler {

		/**
		 * Simulated delay in milliseconds, used by all six stubs.
		 */
		private long sleep = 1000;

		public FriendHandlerSimulation() {
		}

		@Override
		protected APIParam doSearchFriend(FriendVO friendVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			// Returns only rc "0"; callers reading is_success or the tags set by the Impl will
			// find them absent.
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doAddFriend(FriendVO friendVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doRemoveFriend(FriendVO friendVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doApproveFriend(FriendVO friendVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doSuggestFriend(FriendVO friendVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doSuggestMoreFriend(FriendVO friendVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		
	}
}
