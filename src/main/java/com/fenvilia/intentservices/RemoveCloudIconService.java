package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.vo.CloudIconGroupVO;
import com.fenvilia.vo.CloudIconResponseVO;

import de.greenrobot.event.EventBus;

/**
 * Removes a cloud icon group of the user on the server
 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconGroupVO, com.fenvilia.vo.CloudIconResponseVO
 */
public class RemoveCloudIconService extends IntentService {
	
	/**
	 * Constructor of IntentService
	 */
	public RemoveCloudIconService() {
		super("RemoveCloudIconService");
	}

	/**
	 * Removes the cloud icon group and posts a CloudIconResponseVO
	 * with the outcome message on the EventBus.
	 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconGroupVO, com.fenvilia.vo.CloudIconResponseVO
	 * @param paramIntent
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			String rc;
			CloudIconGroupVO CiGroupVO = new CloudIconGroupVO();
			CiGroupVO.setUserId(paramIntent.getStringExtra("user_id").toString());
			CiGroupVO.setGroupId(paramIntent.getStringExtra("ci_grp_id").toString());
			// Only rc "0" counts as success; any other code reports failure. A response without rc
			// throws and is only logged.
			rc = CloudIconHandler.removeCi(CiGroupVO).get("rc").toString();
			CloudIconResponseVO cloudIconResponseVO = new CloudIconResponseVO();
			if (rc.equals("0")) {
				cloudIconResponseVO.setMsg("Remove success");
				// The button label is set only on success, so after a failure it is left at
				// whatever CloudIconResponseVO defaults to.
				cloudIconResponseVO.setBtnMsg("Download");
			} else {
				cloudIconResponseVO.setMsg("Remove failed");
			}
			EventBus.getDefault().post(cloudIconResponseVO);
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
