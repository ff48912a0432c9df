package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.vo.FriendVO;

import de.greenrobot.event.EventBus;

/**
 * Sends a friend request of the user on the server
 * @see FriendHandler, FriendVO
 */
public class AddFriendService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public AddFriendService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("AddFriendService");
	}

	/**
	 * Adds the friend given by fid
	 * and posts the FriendVO carrying the result on the EventBus
	 * (rc "1702" = request waiting for approval)
	 * @param paramIntent
	 * @see FriendHandler, FriendVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			FriendVO friendVO = new FriendVO();
			friendVO.setUserId(paramIntent.getStringExtra("user_id"));
			friendVO.setFriendId(paramIntent.getStringExtra("fid"));
			// Blocking network call on the worker thread.
			APIParam response = FriendHandler.addFriend(friendVO);
			// The event is posted whatever the outcome, so subscribers must read is_success and rc
			// themselves.
			friendVO.setApiParam(response);
			EventBus.getDefault().post(friendVO);
		} catch (Exception e) {
			// On an exception nothing is posted.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
