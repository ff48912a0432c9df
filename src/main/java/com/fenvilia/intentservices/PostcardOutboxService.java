package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.PostcardOutboxHandler;
import com.fenvilia.vo.PostcardOutboxVO;

import de.greenrobot.event.EventBus;

/**
 * Loads more sent postcards or deletes a sent postcard
 * @see PostcardOutboxHandler, PostcardOutboxVO
 */
public class PostcardOutboxService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public PostcardOutboxService() {
		super("DeletePostcardSentService");
	}

	/**
	 * Handles a "loadmore" or "delete" request given by pcard_req_typ
	 * and posts the PostcardOutboxVO carrying the result on the EventBus
	 * @param paramIntent
	 * @see PostcardOutboxHandler, PostcardOutboxVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		PostcardOutboxVO postCardSentVO = new PostcardOutboxVO();
		// Stays null for an unknown pcard_req_typ, and with no try/catch here the put below then
		// throws out of the service.
		APIParam response = null;
		if ("loadmore".equals(paramIntent.getStringExtra("pcard_req_typ"))) {
			postCardSentVO.setUserId(paramIntent.getStringExtra("user_id"));
			postCardSentVO.setCounter(paramIntent.getStringExtra("cnt"));
			// The inner test compares "" with a Boolean, which is never equal, so any present
			// is_online extra sets "N".
			if (paramIntent.hasExtra("is_online"))
				if (!("").equals(paramIntent.hasExtra("is_online"))) {
					postCardSentVO.setIsOnline("N");
				}
			response = PostcardOutboxHandler.more(postCardSentVO);
		} else if ("delete".equals(paramIntent.getStringExtra("pcard_req_typ"))) {
			postCardSentVO.setId(paramIntent.getStringExtra("outbox_id"));
			response = PostcardOutboxHandler.delete(postCardSentVO);
		}
		response.put("pcard_req_typ", paramIntent.getStringExtra("pcard_req_typ"));
		// Tags the response as coming from the outbox so subscribers shared with the inbox can
		// tell them apart.
		response.put("FromActivity", "postcard_outbox");
		postCardSentVO.setApiParam(response);
		EventBus.getDefault().post(postCardSentVO);
	}

}
