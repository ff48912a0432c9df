package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.BalanceHandler;
import com.fenvilia.vo.BalanceVO;

import de.greenrobot.event.EventBus;

/**
 * Loads more of the user's balance history
 * @see BalanceHandler, BalanceVO
 */
public class BalanceService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public BalanceService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("BalanceService");
	}

	/**
	 * Requests the history page cnt
	 * and posts the BalanceVO carrying the result (h_list) on the EventBus
	 * @param paramIntent
	 * @see BalanceHandler, BalanceVO
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			BalanceVO balanceVO = new BalanceVO();
			balanceVO.setUserId(paramIntent.getStringExtra("user_id"));
			// The page number is passed through as text; counting pages is left to the sender.
			balanceVO.setCounter(paramIntent.getStringExtra("cnt"));
			APIParam response = BalanceHandler.getHistoryTxMore(balanceVO);
			// The event is posted whatever the outcome, so subscribers must check the response
			// before reading h_list.
			balanceVO.setApiParam(response);
			EventBus.getDefault().post(balanceVO);
		} catch (Exception e) {
			// On an exception nothing is posted.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
