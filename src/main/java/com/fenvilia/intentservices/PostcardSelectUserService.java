package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardSelectUserHandler;
import com.fenvilia.vo.PostcardSelectUserVO;

import de.greenrobot.event.EventBus;

/**
 * Loads more users for the postcard user selection
 * @see PostcardSelectUserHandler, PostcardSelectUserVO
 */
public class PostcardSelectUserService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public PostcardSelectUserService() {
		super("PostcardSelectUserService");
	}

	/**
	 * Requests more selectable users
	 * and posts the PostcardSelectUserVO carrying the result on the EventBus
	 * @param paramIntent
	 * @see PostcardSelectUserHandler, PostcardSelectUserVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		PostcardSelectUserVO postcardSelectUserVO = new PostcardSelectUserVO();
		// Both extras are required as Strings; a missing one throws, and with no try/catch the
		// exception leaves the service.
		postcardSelectUserVO.setUserId(paramIntent.getStringExtra("user_id").toString());
		postcardSelectUserVO.setCounter(paramIntent.getStringExtra("cnt").toString());
		APIParam response = PostcardSelectUserHandler.more(postcardSelectUserVO);
		postcardSelectUserVO.setApiParam(response);
		EventBus.getDefault().post(postcardSelectUserVO);
	}
}
