/*
 * Requests a password reset for an email address by posting it to the server, and returns the
 * parsed JSON reply as an APIParam. The static forgetPassword forwards to one instance fixed at
 * class load; because simulation is false, that instance is ForgetPasswordHandlerImpl. Results
 * carry is_success "0" when the reply was received and parsed, or "9999" with msg when anything in
 * the request threw.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.ForgetPasswordVO;

import org.json.JSONObject;

public abstract class ForgetPasswordHandler {
	
	public static final boolean simulation = false;
	
	private static ForgetPasswordHandler instance = simulation ? new ForgetPasswordHandlerSimulation() : new ForgetPasswordHandlerImpl();
	public static final String email = "email";
	
	private ForgetPasswordHandler() {
	}
		
	public static APIParam forgetPassword(ForgetPasswordVO forgetPasswordVO) {
		return instance.doForgetPassword(forgetPasswordVO);
	}

	protected abstract APIParam doForgetPassword(ForgetPasswordVO forgetPasswordVO);
	

	static class ForgetPasswordHandlerImpl extends ForgetPasswordHandler {

		@Override
		protected APIParam doForgetPassword(ForgetPasswordVO forgetPasswordVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("email", forgetPasswordVO.getEmail() );
			
			try {

				String url = APIUrl.url_forgetpassword;

				// Falls back to the secure URL when the plain one fails the reachability check.
				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_forgetpassword;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();

				// A non-JSON body throws, so the caller gets the general-error map marked "9999"
				// instead.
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
	
	static class ForgetPasswordHandlerSimulation extends ForgetPasswordHandler {

		private long sleep = 1000;

		public ForgetPasswordHandlerSimulation() {
		}

		@Override
		protected APIParam doForgetPassword(ForgetPasswordVO forgetPasswordVO) {
			try {
				// Waits one second, then returns a map holding only rc "0", whatever the email.
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		
	}

}
