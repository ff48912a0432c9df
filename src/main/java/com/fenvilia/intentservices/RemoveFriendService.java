package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.FriendHandler;
import com.fenvilia.vo.FriendVO;

import de.greenrobot.event.EventBus;

/**
 * Removes a friend of the user on the server
 * @see FriendHandler, FriendVO
 */
public class RemoveFriendService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public RemoveFriendService() {
		super("RemoveFriendService");
	}

	/**
	 * Removes the friend given by fid
	 * and posts the FriendVO on the EventBus
	 * @param paramIntent
	 * @see FriendHandler, FriendVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			FriendVO friendVO = new FriendVO();
			friendVO.setUserId(paramIntent.getStringExtra("user_id").toString());
			friendVO.setFriendId(paramIntent.getStringExtra("fid").toString());
			// The handler's result is not checked; the FriendVO is posted whether or not the
			// removal succeeded.
			FriendHandler.removeFriend(friendVO);
			EventBus.getDefault().post(friendVO);
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
