/*
 * Sends an rc_code to a remote endpoint and wraps the outcome in an APIParam. The static updateRC
 * call delegates to one shared RCHandlerImpl, which builds the form, picks the primary or the
 * secure fallback URL, POSTs it and records the raw reply. RCHandlerSimulation is an alternative
 * subclass that only waits and answers with a fixed result.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.RCVO;

public abstract class RCHandler {
    private static RCHandler instance = new RCHandlerImpl();

    String rc_code = "rc_code";

	public static final boolean simulation = false;

	/**
	 * Private, yet the nested subclasses can still call it, so only they can extend this class.
	 */
	private RCHandler() {
	}

	public static APIParam updateRC(RCVO rcVO) {
		return instance.doUpdateRC(rcVO);
	}

	protected abstract APIParam doUpdateRC(RCVO rcVO);

	static class RCHandlerImpl extends RCHandler {

		@Override
		protected APIParam doUpdateRC(RCVO rcVO) {

			APIParam returnValue = new APIParam(APIParam.GeneralError);

            APIParam formData = APIParam.createBaseRequest();

            formData.put(rc_code, rcVO.getRc_code());

			try {
                //check connection to master server
                String url = APIUrl.url_detail_rc;
                //check connection
                if (!GFHelpers.isConnectedToServer(url, 5000)) {
                    //redirect to alternative secure server
                    url = APIUrl.url_secure_detail_rc;
                }

                HttpRequest httpRequest = HttpRequest.post(url);
                httpRequest.acceptGzipEncoding().uncompress(true);
                httpRequest.acceptJson();

				// The body is stored unparsed under "response"; "is_success" "0" only means the
				// request completed, and any status the server reports stays inside that string.
				String response = httpRequest.form(formData).body();
                returnValue.put("response", response);

			    returnValue.put("is_success", "0");

			} catch (Exception ex) {
				// Any exception, from the reachability check, the request or reading the body,
				// yields "9999" with its message, which may be null.
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}

			return returnValue;
		}

	}

	static class RCHandlerSimulation extends RCHandler {

		private long sleep = 1000;

		public RCHandlerSimulation() {
		}



		@Override
		protected APIParam doUpdateRC(RCVO rcVO) {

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
