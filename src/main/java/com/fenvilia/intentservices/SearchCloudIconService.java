package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.helpers.GFHelpers;
import com.fenvilia.vo.CloudIconListVO;
import com.fenvilia.vo.CloudVO;

import de.greenrobot.event.EventBus;

/**
 * Loads the user's cloud icon list from the server
 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconListVO
 */
public class SearchCloudIconService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public SearchCloudIconService() {
		super("SearchCloudIconService");
	}

	/**
	 * Loads current ("C"), older ("O") or newer ("N") cloud icons depending on
	 * cloud_req_type and posts the CloudIconListVO carrying the result on the EventBus.
	 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconListVO
	 * @param paramIntent
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {

			// cloud_req_type picks the query: "C" loads by ci_id, "O" pages older ones by cnt, "N"
			// fetches newer ones after cloud_dt.
			CloudIconListVO cloudIconListVO = new CloudIconListVO();
			// cloudVO is filled but never passed to a handler.
			CloudVO cloudVO = new CloudVO();
			cloudVO.setUserId(paramIntent.getStringExtra("user_id"));
			cloudIconListVO.setUserId(paramIntent.getStringExtra("user_id"));
			cloudIconListVO.setCiId(paramIntent.getStringExtra("ci_id"));
			APIParam response = null;

			String cloudReqType = paramIntent.getStringExtra("cloud_req_type");
			if ("C".equals(cloudReqType)) {
				response = CloudIconHandler.load(cloudIconListVO);
				// The rc of each response is passed on to GFHelpers before the result is posted.
				GFHelpers.updateErrorMessage(response.get("rc").toString());
			} else if ("O".equals(cloudReqType)) {
				cloudIconListVO.setCounter(paramIntent.getStringExtra("cnt"));
				response = CloudIconHandler.loadOld(cloudIconListVO);
				GFHelpers.updateErrorMessage(response.get("rc").toString());
			} else if ("N".equals(cloudReqType)) {
				cloudIconListVO.setCloudDate(paramIntent.getStringExtra("cloud_dt"));
				response = CloudIconHandler.loadNew(cloudIconListVO);
				GFHelpers.updateErrorMessage(response.get("rc").toString());
			}
			// With any other request type response is still null here; the resulting exception is
			// logged and nothing is posted.
			response.put("cloud_req_type", cloudReqType);
			cloudIconListVO.setApiParam(response);
			EventBus.getDefault().post(cloudIconListVO);
		} catch (Exception e) {
			// The appended space keeps the message argument non-null when the exception has no
			// message.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
