/*
 * Posts a user's list of email addresses to the server and sends add-friend requests, returning
 * each JSON reply as an APIParam map. Both public static methods forward to one instance chosen at
 * class load, which is the HTTP implementation because simulation is false. Replies are parsed and
 * marked is_success "0"; any exception inside the request yields "9999" with msg.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.ListContactFromHPVO;

import org.json.JSONObject;

public abstract class ListContactFromHPHandler {
	
	public static final boolean simulation = false;
	APIUrl apiUrl = new APIUrl();
	
	private static ListContactFromHPHandler instance = simulation ? new ListContactFromHPHandlerSimulation() : new ListContactFromHPHandlerImpl();
	
	private ListContactFromHPHandler() {
		
	}
		
	public static APIParam listContactFromHP(ListContactFromHPVO listContactFromHPVO) {
		return instance.doListContactFromHP(listContactFromHPVO);
	}

	protected abstract APIParam doListContactFromHP(ListContactFromHPVO listContactFromHPVO);
	
	public static APIParam addFriend(ListContactFromHPVO listContactFromHPVO){
		return instance.doAddFriend(listContactFromHPVO);
	}

	protected abstract APIParam doAddFriend(ListContactFromHPVO listContactFromHPVO);

	static class ListContactFromHPHandlerImpl extends ListContactFromHPHandler {

		@Override
		protected APIParam doListContactFromHP(ListContactFromHPVO listContactFromHPVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", listContactFromHPVO.getUserId() );
			// Each address becomes its own indexed key; for example, two emails give email_list[0]
			// and email_list[1], and an empty list adds none. This loop runs before the try, so a
			// null list throws to the caller.
			for (int i = 0; i < listContactFromHPVO.getEmailList().size(); i++) {
				formData.put("email_list[" + i + "]", listContactFromHPVO.getEmailList().get(i));
			}

			try {

				String url = APIUrl.url_list_contact_from_HP;

				// The secure endpoint is used when the plain one fails the reachability check.
				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_list_contact_from_HP;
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
				returnValue.put("msg",ex.getMessage());
			}
			
			return returnValue;
		}

		@Override
		protected APIParam doAddFriend(ListContactFromHPVO listContactFromHPVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id",listContactFromHPVO.getUserId() );
			formData.put("fid", listContactFromHPVO.getFriendId());
			
			try {
				// Uses the same add endpoint and the same user_id/fid fields as
				// FriendHandler.doAddFriend, but takes them from this VO and does not log the
				// reply.
				String url = APIUrl.url_friend_add;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_friend_add;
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
				returnValue.put("msg",ex.getMessage());
			}
			return returnValue;
		}
	}
	
	static class ListContactFromHPHandlerSimulation extends ListContactFromHPHandler {

		private long sleep = 1000;

		public ListContactFromHPHandlerSimulation() {
		}

		@Override
		protected APIParam doListContactFromHP(ListContactFromHPVO listContactFromHPVO) {
			try {
				// Sleeps one second, then returns only rc "0" without contacting the server.
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doAddFriend(ListContactFromHPVO listContactFromHPVO) {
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
