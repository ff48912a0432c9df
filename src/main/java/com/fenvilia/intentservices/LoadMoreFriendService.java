/*
 * Reads a user id and a count from the intent on the IntentService worker thread, asks
 * FriendHandler for more suggested friends, and posts the returned APIParam itself on the
 * EventBus.
 */
package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.vo.FriendVO;

import de.greenrobot.event.EventBus;

public class LoadMoreFriendService extends IntentService {

	public LoadMoreFriendService() {
		super("LoadMoreProfileCloudService");
	}

	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			APIParam response;
			FriendVO friendVO = new FriendVO();
			// A missing cnt extra defaults to 0.
			int cnt = paramIntent.getIntExtra("cnt", 0);
			// A missing user_id extra throws here, so the catch only logs it and nothing is
			// posted.
			friendVO.setUserId(paramIntent.getStringExtra("user_id").toString());
			friendVO.setCnt(cnt);
			response = FriendHandler.suggestMoreFriend(friendVO);
			EventBus.getDefault().post(response);
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
