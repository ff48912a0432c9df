/*
 * Posts a new cloud and returns the server's JSON reply as an APIParam. The request carries a
 * caption, location, mentions, lock flag, icon, coordinates, postcard id and an optional image
 * file. The static post forwards to one shared CloudComposeHandlerImpl, and failures come back as
 * the GeneralError fields with is_success "9999" and the exception message.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.CloudComposeVO;

import java.io.File;

import org.json.JSONObject;

/**
 * Static facade for posting a cloud; all callers share one server instance.
 */
public abstract class CloudComposeHandler {
	public static final boolean simulation = false;
	/**
	 * Always the server handler; the simulation flag is not read here.
	 */
	private static CloudComposeHandler instance = new CloudComposeHandlerImpl();
	String rc_code = "";

	private CloudComposeHandler() {};

	/**
	 * post cloud to server
	 * 
	 * @param vo
	 * @return
	 */
	public static APIParam post(CloudComposeVO vo) {
		return instance.doPost(vo);
	}

	protected abstract APIParam doPost(CloudComposeVO vo);

	/************************************************************************************
	 * Server request handler
	 ************************************************************************************/
	static class CloudComposeHandlerImpl extends CloudComposeHandler {
		@Override
		protected APIParam doPost(CloudComposeVO vo) {

			// Copied from GeneralError, so a failed call returns rc "9999" without touching the
			// shared map.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			JSONObject responsObj = null;
			String response = "";

			try {
				String url = APIUrl.url_post_cloud;
				
				// Switches to the secure URL when the 5000 check on the plain URL fails.
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_post_cloud;
				}

				HttpRequest httpRequest = HttpRequest.post(url);

				httpRequest.acceptJson();
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.part("user_id", vo.getUserId());
				httpRequest.part("cap", vo.getCaption());
				httpRequest.part("loc", vo.getLocation());
				httpRequest.part("mnt", vo.getMentionUsers());
				httpRequest.part("is_lock", vo.getIsLock());
				httpRequest.part("cld_icon_id", vo.getCloudIconId());
				httpRequest.part("lt", vo.getLatitude());
				httpRequest.part("ln", vo.getLongitude());
				httpRequest.part("pcard_id", vo.getPostcardId());
				// The image part is added only when the path is neither the text "null" nor empty;
				// a null path throws here and ends in the catch.
				if (!vo.getImage().equals("null") && !"".equals(vo.getImage())) {
					// The path doubles as the part's file name; an unreadable file throws into the
					// catch.
					httpRequest.part("img", vo.getImage(), new File(vo.getImage()));
				}

				response = httpRequest.body();
				responsObj = new JSONObject(response);
				// getting JSON Object

				returnValue = APIParam.toMap(responsObj);
				returnValue .put("is_success", "0");

			} catch (Exception ex) {
				returnValue .put("is_success", "9999");
				returnValue .put("msg", ex.getMessage());
			}

			return returnValue;
		}

	}

	/************************************************************************************
	 * Simulated handler
	 ************************************************************************************/
	static class CloudComposeHandlerSimulation extends CloudComposeHandler {
		private long sleep = 1000;

		@Override
		protected APIParam doPost(CloudComposeVO vo) {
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
