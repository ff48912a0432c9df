package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudResponseHandler;
import com.fenvilia.vo.CloudResponseVO;

import de.greenrobot.event.EventBus;

/**
 * Loads more responses of a cloud
 * @see CloudResponseHandler, CloudResponseVO
 */
public class CloudResponseService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public CloudResponseService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("CloudResponseService");
	}

	/**
	 * Requests the page cnt of the responses of cloud_id
	 * and posts the CloudResponseVO carrying the result on the EventBus
	 * (the handler tags a successful page with FromActivity "FromCloudResponse")
	 * @param paramIntent
	 * @see CloudResponseHandler, CloudResponseVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			CloudResponseVO cloudResponseVO = new CloudResponseVO();
			// No user id is sent; a page is chosen by cloud and counter only.
			cloudResponseVO.setCloudId(paramIntent.getStringExtra("cloud_id"));
			cloudResponseVO.setCounter(paramIntent.getStringExtra("cnt"));
			APIParam response = CloudResponseHandler.loadmoreCloudResponse(cloudResponseVO);
			cloudResponseVO.setApiParam(response);
			// Failed pages are posted too, without the FromCloudResponse tag, so subscribers must
			// check it.
			EventBus.getDefault().post(cloudResponseVO);
		} catch (Exception e) {
			// On an exception nothing is posted.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
