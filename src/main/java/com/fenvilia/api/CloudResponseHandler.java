/*
 * Sends cloud-response list, delete and load-more requests to the server as form POSTs and returns
 * each result as an APIParam map. Each public static method forwards to one instance chosen once
 * at class load. Because simulation is the constant false, that instance is the HTTP-backed
 * CloudResponseHandlerImpl, and the sleeping stub is reached only by changing the constant. Each
 * Impl call builds the form data, picks the plain or secure URL, posts the form, and marks the
 * outcome with an is_success key of "0" or "9999".
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;
import com.github.kevinsawicki.http.HttpRequest;
import com.fenvilia.vo.CloudResponseVO;

import org.json.JSONObject;

public abstract class CloudResponseHandler {
	
	public static final boolean simulation = false;
	
	/**
	 * Evaluated once during class initialization; simulation is a compile-time constant, so
	 * switching implementations means changing it and recompiling.
	 */
	private static CloudResponseHandler instance = simulation ? new CloudResponseHandlerSimulation() : new CloudResponseHandlerImpl();
	
	/**
	 * Private, so only the nested subclasses below can extend this class; callers use the static
	 * methods rather than instances.
	 */
	private CloudResponseHandler() {
		
	}
	
	public static APIParam listCloudResponse(CloudResponseVO cloudResponseVO){
		return instance.doListCloudResponse(cloudResponseVO);
	}

	protected abstract APIParam doListCloudResponse(CloudResponseVO cloudResponseVO);

	public static APIParam deleteCloudResponse(CloudResponseVO cloudResponseVO){
		return instance.doDeleteCloudResponse(cloudResponseVO);
	}

	protected abstract APIParam doDeleteCloudResponse(CloudResponseVO cloudResponseVO);

	public static APIParam loadmoreCloudResponse(CloudResponseVO cloudResponseVO){
		return instance.doLoadmoreCloudResponse(cloudResponseVO);
	}

	protected abstract APIParam doLoadmoreCloudResponse(CloudResponseVO cloudResponseVO);

	static class CloudResponseHandlerImpl extends CloudResponseHandler {

		@Override
		protected APIParam doListCloudResponse(CloudResponseVO cloudResponseVO) {
			// Starts as the general-error map so the catch block has something to annotate; on
			// success it is replaced by the parsed reply.
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			// Runs outside the try, so a null VO throws to the caller instead of producing an
			// is_success of "9999".
			formData.put("cloud_id",cloudResponseVO.getCloudId());

			try {
				String url = APIUrl.url_list_cloud_response;

				// The reachability check runs before every request, with 5000 passed to it; if the
				// plain URL fails it, the secure variant of the same endpoint is used.
				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_list_cloud_response;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				// Asks for gzip and has the library decompress the body, so body() yields plain
				// text.
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();

				// A body that is not a JSON object throws here and ends in the catch, leaving the
				// general-error map.
				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				// is_success "0" only means the call and parsing succeeded; any server-side status
				// stays among the copied keys. FromActivity tags the map with its origin.
				returnValue.put("is_success", "0");
				returnValue.put("FromActivity","FromCloudResponse");
			} catch (Exception ex) {
				// "9999" marks a failure on this side, such as a network or parse error; msg
				// carries the exception text, which may be null.
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			
			return returnValue;
		}

		@Override
		protected APIParam doDeleteCloudResponse(CloudResponseVO cloudResponseVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("resp_id",cloudResponseVO.getId() );
			formData.put("user_id",cloudResponseVO.getUserId() );
			
			try {

				String url = APIUrl.url_delete_cloud_response;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_delete_cloud_response;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();

				// Unlike list and load-more, the body is not parsed: the raw text is stored under
				// response, so a non-JSON reply still reports is_success "0".
				returnValue.put("is_success", "0");
				returnValue.put("response", response);
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			return returnValue;
		}

		@Override
		protected APIParam doLoadmoreCloudResponse(CloudResponseVO cloudResponseVO) {
			APIParam returnValue = new APIParam(APIParam.GeneralError);
			APIParam formData = APIParam.createBaseRequest();
			formData.put("cloud_id",cloudResponseVO.getCloudId() );
			// cnt is the VO's counter value, the only field besides the cloud_id that the list
			// request also sends; the reply handling matches doListCloudResponse.
			formData.put("cnt",cloudResponseVO.getCounter());
			
			try {

				String url = APIUrl.url_loadmore_cloud_response;

				if(!GFHelpers.isConnectedToServer(url, 5000)){
					url = APIUrl.url_secure_loadmore_cloud_response;
				}

				HttpRequest httpRequest = HttpRequest.post(url);
				httpRequest.acceptGzipEncoding().uncompress(true);
				httpRequest.acceptJson();
				String response = httpRequest.form(formData).body();

				JSONObject responsObj = new JSONObject(response);
				returnValue = APIParam.toMap(responsObj);
				returnValue.put("is_success", "0");
				returnValue.put("FromActivity","FromCloudResponse");
			} catch (Exception ex) {
				returnValue.put("is_success", "9999");
				returnValue.put("msg",ex.getMessage());
			}
			return returnValue;
		}
	}

	static class CloudResponseHandlerSimulation extends CloudResponseHandler {

		/**
		 * Delay in milliseconds applied to every simulated call.
		 */
		private long sleep = 1000;

		public CloudResponseHandlerSimulation() {
		}

		@Override
		protected APIParam doListCloudResponse(CloudResponseVO cloudResponseVO) {
			try {
				// An interrupt only cuts the wait short; the exception is swallowed.
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			// The stub returns only rc "0" with no is_success key, so its result does not have the
			// Impl's shape.
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doDeleteCloudResponse(CloudResponseVO cloudResponseVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}

		@Override
		protected APIParam doLoadmoreCloudResponse(CloudResponseVO cloudResponseVO) {
			try {
				Thread.sleep(sleep);
			} catch (Exception ex) {
			}
			
			APIParam apiParam = new APIParam();
			apiParam.put("rc", "0");
			return apiParam;
		}
		
	}
}
