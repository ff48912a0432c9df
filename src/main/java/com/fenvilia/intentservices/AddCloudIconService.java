package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.CloudIconResponseVO;

import de.greenrobot.event.EventBus;

/**
 * Adds (downloads) a cloud icon group to the user's icons on the server
 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconGroupVO, com.fenvilia.vo.CloudIconResponseVO
 */
public class AddCloudIconService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public AddCloudIconService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("AddCloudIconService");
	}

	/**
	 * Adds the cloud icon group and posts a CloudIconResponseVO
	 * with the outcome message on the EventBus.
	 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconGroupVO, com.fenvilia.vo.CloudIconResponseVO
	 * @param paramIntent
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			CloudIconGroupVO CiGroupVO = new CloudIconGroupVO();
			CiGroupVO.setUserId(paramIntent.getStringExtra("user_id"));
			CiGroupVO.setGroupId(paramIntent.getStringExtra("ci_grp_id"));
			// Blocking network call, which is allowed here because onHandleIntent runs off the
			// main thread.
			APIParam response = CloudIconHandler.addCi(CiGroupVO);
			CloudIconResponseVO cloudIconResponseVO = new CloudIconResponseVO();
			// A failed request has no rc and counts as a failed download.
			if ("0".equals(response.get("is_success")) && "0".equals(response.get("rc"))) {
				cloudIconResponseVO.setMsg("Download success");
				// The button now offers the opposite action.
				cloudIconResponseVO.setBtnMsg("Remove");
			} else {
				// The button text stays unset on failure.
				cloudIconResponseVO.setMsg("Download failed");
			}
			// Posted from the worker thread, so subscribers that touch views need main-thread
			// delivery.
			EventBus.getDefault().post(cloudIconResponseVO);
		} catch (Exception e) {
			// On an exception nothing is posted and the screen gets no reply.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
