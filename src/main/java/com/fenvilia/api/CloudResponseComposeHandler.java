/*
 * Posts a response to a cloud as a multipart request with the user id, caption, location,
 * mentioned users, lock flag and cloud id, plus an image file when a path is given. The URL is
 * chosen by a 5000 ms reachability probe, with the secure variant as the fallback. The JSON reply
 * becomes an APIParam tagged is_success "0", or "9999" with the exception message. A compile-time
 * flag swaps in a stub that sleeps one second and returns only "rc": "0".
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.CloudResponseComposeVO;

import java.io.File;

import org.json.JSONObject;

public abstract class CloudResponseComposeHandler {
	public static final boolean simulation = false;
	private static CloudResponseComposeHandler instance;
	String rc_code = "";

	private CloudResponseComposeHandler() {

	}

	public static APIParam post(CloudResponseComposeVO vo) {
		return instance.doPost(vo);
	}
	
	
	
	protected abstract APIParam doPost(CloudResponseComposeVO vo);
	
	static {
		if (simulation) {
			instance = new CloudResponseComposeHandler.CloudResponseComposeHandlerSimulation();
		} else {
			instance = new CloudResponseComposeHandler.CloudResponseComposeHandlerImpl();
		}
	}
	
	static class CloudResponseComposeHandlerImpl extends CloudResponseComposeHandler {
		protected APIParam doPost(CloudResponseComposeVO vo) {
			APIParam ret = new APIParam(APIParam.GeneralError);
			try {
				String url = APIUrl.url_cloud_response_compose;
				if(GFHelpers.isConnectedToServer(url, 5000)) {
					
				} else {
					url = APIUrl.url_secure_cloud_response_compose;
				}
				
				
				HttpRequest r = HttpRequest.post(url);
				r.acceptJson();
				r.acceptGzipEncoding().uncompress(true);
				// Each field goes as its own multipart text part; no createBaseRequest fields are
				// added to this request.
				r.part("user_id", vo.getUserId());
				r.part("cap", vo.getCaption());
				r.part("loc", vo.getLocation());
				r.part("mnt", vo.getMentionUsers());
				r.part("is_lock", vo.getIsLock());
				r.part("cloud_id", vo.getCloudId());
				// The image part is attached only when the path is neither the literal text "null"
				// nor empty; because equals is called on getImage() first, a null path throws here
				// and the request ends as "9999".
				if (!vo.getImage().equals("null") && !"".equals(vo.getImage())) {
					// The path string is used both as the part's file name and as the file to
					// stream; if the file cannot be read, the library throws and the catch block
					// reports it.
					r.part("img", vo.getImage(), new File(vo.getImage()));
				}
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

	static class CloudResponseComposeHandlerSimulation extends CloudResponseComposeHandler {
		private long sleep = 1000l;

		public CloudResponseComposeHandlerSimulation() {

		}

		/**
		 * The stub ignores the value object, swallows any interruption and returns a fresh
		 * APIParam holding only "rc": "0".
		 */
		protected APIParam doPost(CloudResponseComposeVO vo) {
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
