package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.CloudResponseHandler;
import com.fenvilia.vo.CloudResponseVO;

/**
 * Deletes a response of a cloud on the server
 * @see CloudResponseHandler, CloudResponseVO
 */
public class DeleteCloudResponseService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public DeleteCloudResponseService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("DeleteCloudResponseService");
	}

	/**
	 * Deletes the response resp_id. Nothing is posted: the caller removes the row itself,
	 * and a CloudResponseVO event would reach CloudResponseActivity as a page of responses.
	 * @param paramIntent
	 * @see CloudResponseHandler, CloudResponseVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			CloudResponseVO cloudResponseVO = new CloudResponseVO();
			cloudResponseVO.setId(paramIntent.getStringExtra("resp_id"));
			// The user id goes with resp_id in the delete request.
			cloudResponseVO.setUserId(paramIntent.getStringExtra("user_id"));
			// The result is not read, and nothing is posted whatever it is.
			CloudResponseHandler.deleteCloudResponse(cloudResponseVO);
		} catch (Exception e) {
			// Only logged.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
