/*
 * Fetches the list of users who can be mentioned for one user. It probes the plain URL with a 5000
 * ms check and uses the secure URL if that fails, then posts the user id as a multipart part and
 * parses the JSON reply into an APIParam. The result is tagged is_success "0", or "9999" with the
 * exception message. A compile-time flag swaps in a one-second stub that returns only "rc": "0".
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.CloudMentionUserVO;

import org.json.JSONObject;

public abstract class CloudMentionUserHandler {
	public static final boolean simulation = false;
	private static CloudMentionUserHandler instance;
	String rc_code = "";

	private CloudMentionUserHandler() {

	}

	public static APIParam load(CloudMentionUserVO vo) {
		return instance.doLoad(vo);
	}
	
	
	protected abstract APIParam doLoad(CloudMentionUserVO vo);
	
	static {
		if (simulation) {
			instance = new CloudMentionUserHandler.CloudMentionUserHandlerSimulation();
		} else {
			instance = new CloudMentionUserHandler.CloudMentionUserHandlerImpl();
		}
	}

	static class CloudMentionUserHandlerImpl extends CloudMentionUserHandler {
		protected APIParam doLoad(CloudMentionUserVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			try {
				String url = APIUrl.url_mention_user;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_secure_mention_user;
				}
				
				
				HttpRequest r = HttpRequest.post(url);
				r.acceptGzipEncoding().uncompress(true);
				r.acceptJson();
				// part() builds a multipart/form-data body, unlike the URL-encoded form the cloud
				// handler sends; none of the createBaseRequest fields are included here.
				r.part("user_id", vo.getUserId());
				// body() closes the multipart body, sends the request and blocks until the whole
				// reply has been read.
				String v = r.body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
			} catch (Exception e) {
				// On failure the error keys go into the copy of GeneralError.
				ret.put("is_success", "9999");
				ret.put("msg", e.getMessage());
			}
			return ret;
		}
	}

	static class CloudMentionUserHandlerSimulation extends CloudMentionUserHandler {
		private long sleep = 1000l;

		public CloudMentionUserHandlerSimulation() {

		}

		/**
		 * The stub ignores the value object, swallows any interruption and returns only "rc": "0".
		 */
		protected APIParam doLoad(CloudMentionUserVO vo) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {

			}
			APIParam ret = new APIParam();
			ret.put("rc", "0");
			return ret;
		}
	}
}
