package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardDataHandler;
import com.fenvilia.vo.PostcardDataVO;

import de.greenrobot.event.EventBus;

/**
 * Loads more postcard data, either recent or regular
 * @see PostcardDataHandler, PostcardDataVO
 */
public class PostcardDataService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public PostcardDataService() {
		super("PostcardDataService");
	}

	/**
	 * Requests more postcard data (recent ones when is_recent is "Yes")
	 * and posts the PostcardDataVO carrying the result on the EventBus
	 * @param paramIntent
	 * @see PostcardDataHandler, PostcardDataVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		// There is no try/catch here, so any exception from the handler propagates out of
		// onHandleIntent.
		APIParam response;
		PostcardDataVO postcardDataVO = new PostcardDataVO();
		// Unlike the friend and profile services, cnt is read as a String extra; an int extra
		// under this key yields null.
		postcardDataVO.setCounter(paramIntent.getStringExtra("cnt"));
		// Any is_recent value other than exactly "Yes", including absent, takes the regular path.
		if ("Yes".equals(paramIntent.getStringExtra("is_recent"))) {
			postcardDataVO.setUserId(paramIntent.getStringExtra("user_id"));
			response = PostcardDataHandler.moreRecent(postcardDataVO);
		}else{
			postcardDataVO.setUserId(paramIntent.getStringExtra("user_id"));
			response = PostcardDataHandler.more(postcardDataVO);
		}
		postcardDataVO.setApiParam(response);
		EventBus.getDefault().post(postcardDataVO);
	}
}
