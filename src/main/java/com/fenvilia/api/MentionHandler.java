/*
 * Requests user records for the ids in a MentionVO and returns the JSON reply as an APIParam map.
 * getUserList forwards to one MentionHandlerImpl made at class load. That class posts the ids as
 * indexed form fields and marks the result is_success "0" on a parsed reply, or "9999" with the
 * exception message on failure.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.MentionVO;

import org.json.JSONObject;

public abstract class MentionHandler {
	public final static boolean simulation = false; 

	private static MentionHandler instance = new MentionHandlerImpl();
	APIUrl apiUrl = new APIUrl();
	private MentionHandler() {
		
	}
	
	public static APIParam getUserList(MentionVO mentionVO) {
		return instance.doGetUserList(mentionVO);
	}
	
	protected abstract APIParam doGetUserList(MentionVO mentionVO);

	static class MentionHandlerImpl extends MentionHandler {
		protected APIParam doGetUserList(MentionVO mentionVO) {
			// Copy of GeneralError; the error path writes into it.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			// Each id gets its own indexed key: ids [7, 9] become user_id_list[0]=7 and
			// user_id_list[1]=9, and an empty list adds nothing. The loop sits outside the try, so
			// a null list throws to the caller.
			for (int i=0;i<mentionVO.getUserIdList().size();i++) {
				formData.put("user_id_list["+i+"]", mentionVO.getUserIdList().get(i));
			}

			try {
				String url = APIUrl.url_user_list;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_user_list;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
			
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			}
			catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} catch (Throwable e) {

			}
			return returnValue;
		}
	}
	
	static class MentionHandlerSimulation extends MentionHandler {
		private long sleep = 1000;

		/**
		 * Waits one second, then returns only rc "0" without is_success.
		 */
		protected APIParam doGetUserList(MentionVO mentionVO) {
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
