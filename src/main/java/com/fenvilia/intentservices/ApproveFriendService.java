package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.FriendHandler;
import com.fenvilia.vo.FriendVO;

import de.greenrobot.event.EventBus;

/**
 * Approves a friend request sent to the user
 * @see FriendHandler, FriendVO
 */
public class ApproveFriendService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public ApproveFriendService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("ApproveFriendService");
	}

	/**
	 * Approves the request of fid and, when the server accepted it, posts the FriendVO
	 * with the id of the notification (NOTIF_ID) on the EventBus
	 * @param paramIntent
	 * @see FriendHandler, FriendVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			FriendVO friendVO = new FriendVO();
			friendVO.setUserId(paramIntent.getStringExtra("user_id"));
			friendVO.setFriendId(paramIntent.getStringExtra("fid"));
			// Carried back in the event so the notification behind this approval can be found.
			friendVO.setApproveNotifId(paramIntent.getStringExtra("NOTIF_ID"));
			// Blocking network call on the worker thread.
			APIParam response = FriendHandler.approveFriend(friendVO);
			friendVO.setApiParam(response);
			// NotifActivity marks the notification as approved for any FriendVO carrying a
			// notification id, so only a successful approval is posted.
			if ("0".equals(response.get("is_success")) && "0".equals(response.get("rc"))) {
				// A failed approval gets no event, just like an exception.
				EventBus.getDefault().post(friendVO);
			}
		} catch (Exception e) {
			// Only logged; the notification stays as it was.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
