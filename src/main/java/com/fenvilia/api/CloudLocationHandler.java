/*
 * Looks up places near a point through the Foursquare API with a single GET whose query carries
 * the client credentials, the API version, the "lat,long" pair and a search text. The JSON reply
 * is parsed into an APIParam and tagged with is_success "0", or "9999" plus the exception message.
 * A compile-time flag swaps in a stub that sleeps one second and returns only "rc": "0".
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.CloudLocationVO;

import org.json.JSONObject;

public abstract class CloudLocationHandler {
	public static final boolean simulation = false;
	private static CloudLocationHandler instance;
	String rc_code = "";

	private CloudLocationHandler() {

	}

	public static APIParam get(CloudLocationVO vo) {
		return instance.doGet(vo);
	}
	
	
	protected abstract APIParam doGet(CloudLocationVO vo);
	
	static {
		if (simulation) {
			instance = new CloudLocationHandler.CloudLocationHandlerSimulation();
		} else {
			instance = new CloudLocationHandler.CloudLocationHandlerImpl();
		}
	}

	static class CloudLocationHandlerImpl extends CloudLocationHandler {
		protected APIParam doGet(CloudLocationVO vo) {
			// Error keys from a failed call are put into this copy of GeneralError.
			APIParam ret = new APIParam(APIParam.GeneralError);
			try {
				String url = APIUrl.url_foursquare_api;
				
				// Both branches leave the same URL, so the only effect of this probe is a wait of
				// up to 5000 ms before the request.
				if (GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_foursquare_api;
				}
				
				// The true argument tells the library to URL-encode the parameters; ll joins
				// latitude and longitude with a comma, so 1.5 and 103.8 become "1.5,103.8".
				HttpRequest r = HttpRequest.get(url, true,
						"client_id", vo.getClientId(),
						"client_secret", vo.getClientSecret(),
						"v", vo.getVersion(),
						"ll", vo.getLatitude() + "," + vo.getLongitude(),
						"query", vo.getQuery());
				r.acceptJson();
				r.acceptGzipEncoding().uncompress(true);
				// body() sends the GET, waits for the reply and returns it inflated, since gzip
				// decoding was enabled above.
				String v = r.body();
				JSONObject o = new JSONObject(v);
				ret = APIParam.toMap(o);
				ret.put("is_success", "0");
			} catch (Exception e) {
				ret.put("is_success", "9999");
				ret.put("msg", e.getMessage());
			}
			return ret;
		}
	}

	static class CloudLocationHandlerSimulation extends CloudLocationHandler {
		private long sleep = 1000l;

		public CloudLocationHandlerSimulation() {

		}

		/**
		 * The stub ignores the value object, sleeps for the set delay and swallows any
		 * interruption.
		 */
		protected APIParam doGet(CloudLocationVO vo) {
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
