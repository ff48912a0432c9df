/*
 * Uploads a postcard with its optional image and returns the server's JSON reply as an APIParam
 * map. The static entry points forward to one PostcardFormHandlerImpl made at class load. The
 * timeline path posts base request fields plus the VO's values through form(). The online and
 * offline paths send every field as a multipart part and no base request fields. All three pick
 * the secure URL when GFHelpers reports the primary one unreachable, and report is_success "0" on
 * a parsed reply or "9999" with the exception message otherwise.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.PostcardFormVO;

import java.io.File;

import org.json.JSONObject;

public abstract class PostcardFormHandler {
	public final static boolean simulation = false; 

	/**
	 * Created at class initialization; postOnline, postOffline and postTimeline all call through
	 * it.
	 */
	private static PostcardFormHandler instance = new PostcardFormHandlerImpl();
	private PostcardFormHandler() {
		
	}
	
	public static APIParam postOnline(PostcardFormVO formVO) {
		return instance.doPostOnline(formVO);
	}
	
	public static APIParam postOffline(PostcardFormVO formVO) {
		return instance.doPostOffline(formVO);
	}

	public static APIParam postTimeline(PostcardFormVO formVO) {
		return instance.doPostTimeline(formVO);
	}
	
	protected abstract APIParam doPostOffline(PostcardFormVO formVO);
	
	protected abstract APIParam doPostOnline(PostcardFormVO formVO);
	
	protected abstract APIParam doPostTimeline(PostcardFormVO formVO);


	static class PostcardFormHandlerImpl extends PostcardFormHandler {
		protected APIParam doPostTimeline(PostcardFormVO formVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("user_id", formVO.getUserId());
			formData.put("fid", formVO.getFriendId());
			formData.put("pcard_id", formVO.getPostcardId());
			formData.put("pcard_type", formVO.getPostcardType());
			formData.put("subj", formVO.getSubjectStr());
			formData.put("zcode", formVO.getZipCode());
			// These values are read before the try, so a null formVO throws to the caller.
			formData.put("bal_hist_id", formVO.getBAL_HIST_ID());

			try {
				String url = APIUrl.url_post_timeline_postcard;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_post_timeline_postcard;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				// A null path passes this check, and new File(null) then throws
				// NullPointerException, which the catch reports as is_success "9999"; an empty
				// path skips the image.
				if (!"".equals(formVO.getImagePath())) {
					httpRequest.part("img",
							new File(formVO.getImagePath()));
				}
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();

				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");

			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}
		protected APIParam doPostOnline(PostcardFormVO formVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			try {
				String url = APIUrl.url_post_online_postcard;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_post_online_postcard;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				// The headers are set above, before the first part, because writing a part opens
				// the request body and the connection then takes no further headers.
				httpRequest.part("user_id", formVO.getUserId());
				httpRequest.part("fid", formVO.getFriendId());
				httpRequest.part("pcard_id", formVO.getPostcardId());
				httpRequest.part("subj", formVO.getSubjectStr());
				httpRequest.part("ln", formVO.getLongitude());
				httpRequest.part("lt", formVO.getLatitude());
				httpRequest.part("loc_sender", formVO.getSenderLocation());
				httpRequest.part("bal_hist_id", formVO.getBAL_HIST_ID());
				// The three-argument part sends the full path as the part's file name, followed by
				// the file's contents; a null path fails the same way as in doPostTimeline.
				if (!"".equals(formVO.getImagePath())) {
					httpRequest.part("img", formVO.getImagePath(),
							new File(formVO.getImagePath()));
				}
				
				// body() closes the multipart stream, sends the request and reads the reply as
				// text.
				String response = httpRequest.body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			}
			catch (Exception ex) {
				// A missing image file or a reply that is not JSON ends up here.
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}


		protected APIParam doPostOffline(PostcardFormVO formVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam.createBaseRequest();
			try {
				String url = APIUrl.url_post_offline_postcard;
				if (!GFHelpers.isConnectedToServer(url, 5000)) {
					url = APIUrl.url_secure_post_offline_postcard;
				}
				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				// Offline adds zip code, receiver location and recipient name, and leaves out the
				// coordinates that doPostOnline sends.
				httpRequest.part("user_id", formVO.getUserId());
				httpRequest.part("fid", formVO.getFriendId());
				httpRequest.part("pcard_id", formVO.getPostcardId());
				httpRequest.part("subj", formVO.getSubjectStr());
				httpRequest.part("zcode", formVO.getZipCode());
				httpRequest.part("loc_receiver", formVO.getReceiverLocation());
				httpRequest.part("loc_sender", formVO.getSenderLocation());
				httpRequest.part("recv_nm", formVO.getRecvName());
				httpRequest.part("bal_hist_id", formVO.getBAL_HIST_ID());
				if (!"".equals(formVO.getImagePath())) {
					httpRequest.part("img", formVO.getImagePath(),
							new File(formVO.getImagePath()));
				}
		
				String response = httpRequest.body();
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
			}
			catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg", ex.getMessage());
			}
			return returnValue;
		}

	}
	
	static class PostcardFormHandlerSimulation extends PostcardFormHandler {
		/**
		 * Milliseconds each simulated post waits.
		 */
		private long sleep = 1000;

		protected APIParam doPostTimeline(PostcardFormVO formVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
				
			}
			// Returns only rc "0" and no is_success, whatever formVO holds.
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doPostOnline(PostcardFormVO formVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {

			}
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		protected APIParam doPostOffline(PostcardFormVO formVO) {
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
