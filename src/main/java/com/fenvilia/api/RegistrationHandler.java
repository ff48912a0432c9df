/*
 * Registers an account by POSTing username, password, email and full name to a registration
 * endpoint and returning the parsed JSON reply as an APIParam. register delegates to one shared
 * RegistrationHandlerImpl, which uses the primary URL when the reachability check passes and the
 * secure one otherwise. RegistrationHandlerSimulation instead sleeps and returns a fixed rc of
 * "0".
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.RegistrationVO;

import org.json.JSONObject;

public abstract class RegistrationHandler {
	private static RegistrationHandler instance = new RegistrationHandlerImpl();

	public static final String username = "user";
	public static final String password = "pass";
	public static final String email = "email";


	public static final boolean simulation = false;

	private RegistrationHandler() {
	}

	public static APIParam register(RegistrationVO regVO) {
		return instance.doRegister(regVO);
	}

	protected abstract APIParam doRegister(RegistrationVO regVO);

	static class RegistrationHandlerImpl extends RegistrationHandler {

		@Override
		protected APIParam doRegister(RegistrationVO regVO) {

			// Starts from a copy of GeneralError, so the failure path writes into that copy.
			APIParam returnValue = new APIParam(APIParam.GeneralError);

			APIParam apiParam = APIParam.createBaseRequest();

			// Keys are written as literals that equal the username, password and email constants;
			// "fname" has no constant.
			apiParam.put("user", regVO.getUsername());
			apiParam.put("pass", regVO.getPassword());
			apiParam.put("email", regVO.getEmail());
            apiParam.put("fname", regVO.getFullname());

			try {
				//check connection to master server
				String url = APIUrl.url_registration;
				//check connection
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					//redirect to alternative secure server
					url = APIUrl.url_secure_registration;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();


				String response = httpRequest.form(apiParam).body();
				JSONObject responsObj = new JSONObject(response);

				// On success the reply map replaces the GeneralError-based value, so the caller
				// sees only server keys plus "is_success". A body that isn't a JSON object throws
				// before this line and leaves the earlier value for the catch to mark.
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}

			return returnValue;
		}

	}

	static class RegistrationHandlerSimulation extends RegistrationHandler {

		private long sleep = 1000;

		public RegistrationHandlerSimulation() {
		}



		@Override
		protected APIParam doRegister(RegistrationVO regVO) {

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
