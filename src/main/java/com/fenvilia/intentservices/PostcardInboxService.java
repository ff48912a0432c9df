package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardInboxHandler;
import com.fenvilia.vo.PostcardInboxVO;

import de.greenrobot.event.EventBus;

/**
 * Loads more inbox postcards or deletes an inbox postcard
 * @see PostcardInboxHandler, PostcardInboxVO
 */
public class PostcardInboxService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public PostcardInboxService() {
		super("PostcardInboxService");
	}

	/**
	 * Handles a "loadmore" or "delete" request given by pcard_req_typ
	 * and posts the PostcardInboxVO carrying the result on the EventBus
	 * @param paramIntent
	 * @see PostcardInboxHandler, PostcardInboxVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			PostcardInboxVO postCardInboxVO = new PostcardInboxVO();
			// Stays null when pcard_req_typ is neither "loadmore" nor "delete"; the put below then
			// throws and the catch posts nothing.
			APIParam response = null;
			if ("loadmore".equals(paramIntent.getStringExtra("pcard_req_typ"))) {
				postCardInboxVO.setCounter(paramIntent.getStringExtra("cnt"));
				postCardInboxVO.setUserId(paramIntent.getStringExtra("user_id"));
				response = PostcardInboxHandler.more(postCardInboxVO);
			}
			if ("delete".equals(paramIntent.getStringExtra("pcard_req_typ"))) {
				postCardInboxVO.setId(paramIntent.getStringExtra("inbox_id"));
				response = PostcardInboxHandler.delete(postCardInboxVO);
			}

			// The request type and source tag are echoed into the response so one subscriber can
			// tell load-more from delete and inbox from outbox.
			response.put("pcard_req_typ", paramIntent.getStringExtra("pcard_req_typ"));
			response.put("FromActivity", "postcard_inbox");
			postCardInboxVO.setApiParam(response);
			EventBus.getDefault().post(postCardInboxVO);

		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
