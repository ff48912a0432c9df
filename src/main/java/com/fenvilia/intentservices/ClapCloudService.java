package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.CloudHandler;
import com.fenvilia.vo.CloudVO;

/**
 * Claps or unclaps a cloud on the server
 * @see CloudHandler, CloudVO
 */
public class ClapCloudService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public ClapCloudService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("ClapCloudService");
	}

	/**
	 * Claps the cloud (is_unclap "N") or takes the clap back (is_unclap "Y").
	 * Nothing is posted: the callers update the clap count themselves.
	 * @param paramIntent
	 * @see CloudHandler, CloudVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			CloudVO cloudVO = new CloudVO();
			cloudVO.setUserId(paramIntent.getStringExtra("user_id"));
			cloudVO.setId(paramIntent.getStringExtra("cloud_id"));
			// fid is the owner of the cloud, not the user who claps.
			cloudVO.setFriendId(paramIntent.getStringExtra("fid"));
			cloudVO.setIsUnClap(paramIntent.getStringExtra("is_unclap"));
			// The response is not read, so the count shown stays whatever the sender set.
			CloudHandler.clapCloud(cloudVO);
		} catch (Exception e) {
			// Only logged; no event follows.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
