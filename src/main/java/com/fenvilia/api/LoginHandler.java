/*
 * Posts login and logout requests built from a LoginVO and turns each JSON reply into an APIParam
 * map. The static login and logout calls forward to one LoginHandlerImpl created at class load.
 * Each of its methods starts from createBaseRequest, adds the VO's fields, switches to the secure
 * URL when GFHelpers reports the primary one unreachable, and posts the form. A parsed reply comes
 * back with is_success "0". Any exception leaves the GeneralError-based map with is_success "9999"
 * and the exception text in msg.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.LoginVO;

import org.json.JSONObject;

public abstract class LoginHandler {
	public final static boolean simulation = false; 
	/**
	 * Form key under which doLogin posts the user name; password below is likewise the key the
	 * password is posted under.
	 */
	public final static String username = "user"; 
	public final static String email = "email"; 
	public final static String password = "pass"; 
	
	/**
	 * Built once during class initialization; both static entry points go through it.
	 */
	private static LoginHandler instance = new LoginHandlerImpl();
	APIUrl apiUrl = new APIUrl();
	
	/**
	 * Private, so only the nested classes here can extend this type.
	 */
	private LoginHandler() {
		
	}
	
	public static APIParam login(LoginVO loginVO) {
		return instance.doLogin(loginVO);
	}
	
	public static APIParam logout(LoginVO loginVO) {
		return instance.doLogout(loginVO);
	}
	
	protected abstract APIParam doLogout(LoginVO loginVO);
	protected abstract APIParam doLogin(LoginVO loginVO);

	static class LoginHandlerImpl extends LoginHandler {
		protected APIParam doLogin(LoginVO loginVO) {
			// Starts as a copy of GeneralError, so an exception before the response is parsed
			// writes its status and message into that copy.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			// These getters run before the try, so a null loginVO throws to the caller rather than
			// yielding an error map.
			formData.put(username, loginVO.getUsername());
			formData.put(password, loginVO.getPassword());
			formData.put("reg_id", loginVO.getRegId());
			try {
				String url = APIUrl.url_login;
				// The secure URL is used as is, with no reachability check of its own.
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_login;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				// uncompress(true) makes body() return decoded text for a gzip reply; these header
				// calls come before form(), which starts writing the request body.
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				// Set only once the reply has parsed as JSON, so "0" means the exchange worked,
				// not that the server accepted the login.
				returnValue.put("is_success", "0");

			}
			catch (Exception  ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			} catch (Throwable e) {

			}
			return returnValue;
		}
		
		protected APIParam doLogout(LoginVO loginVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest(); 
			formData.put("user_id", loginVO.getUserId());
			try {
				String url = APIUrl.url_logout;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_logout;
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
	
	static class LoginHandlerSimulation extends LoginHandler {
		/**
		 * Pause in milliseconds before each simulated reply.
		 */
		private long sleep = 1000;

		protected APIParam doLogin(LoginVO loginVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
				
			}
			// Answers after the pause with only rc "0" and no is_success key, unlike
			// LoginHandlerImpl; an interrupt just ends the pause early.
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doLogout(LoginVO loginVO) {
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
