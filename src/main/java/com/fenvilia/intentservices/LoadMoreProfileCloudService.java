package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.ProfileHandler;
import com.fenvilia.vo.UserVO;

import de.greenrobot.event.EventBus;

/**
 * Loads more cloud entries of a friend's profile
 * @see ProfileHandler, UserVO
 */
public class LoadMoreProfileCloudService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public LoadMoreProfileCloudService() {
		super("LoadMoreProfileCloudService");
	}

	/**
	 * Requests the next cloud entries of the friend's profile
	 * and posts the UserVO carrying the result on the EventBus
	 * @param paramIntent
	 * @see ProfileHandler, UserVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			UserVO userVO = new UserVO();
			// Both user_id and fid must be present, otherwise the catch swallows the failure and
			// no UserVO is posted.
			userVO.setUserId(paramIntent.getStringExtra("user_id").toString());
			userVO.setFriendId(paramIntent.getStringExtra("fid").toString());
			// Missing cnt defaults to 0.
			userVO.setCnt(paramIntent.getIntExtra("cnt", 0));
			APIParam response = ProfileHandler.listMoreCloud(userVO);
			// The request VO doubles as the event, so subscribers get the inputs alongside the
			// response.
			userVO.setApiParam(response);
			EventBus.getDefault().post(userVO);
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
