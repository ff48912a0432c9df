package com.fenvilia.intentservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.CloudIconHandler;
import com.fenvilia.vo.CloudIconGroupVO;

import de.greenrobot.event.EventBus;

/**
 * Loads the next page of a cloud icon group list
 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconGroupVO
 */
public class CloudIconGroupService extends IntentService {

	/**
	 * Constructor of IntentService
	 */
	public CloudIconGroupService() {
		// Name of the worker thread; intents are handled one at a time on it.
		super("CloudIconGroupService");
	}

	/**
	 * Loads more own ("O"), top ("T"), new ("N") or free ("F") icon groups depending on
	 * ci_typ and posts the CloudIconGroupVO carrying the result on the EventBus.
	 * The handlers tag a successful result with ci_typ, so each list takes only its own pages.
	 * @see com.fenvilia.api.CloudIconHandler, com.fenvilia.vo.CloudIconGroupVO
	 * @param paramIntent
	 */
	@Override
	protected void onHandleIntent(Intent paramIntent) {
		try {
			CloudIconGroupVO groupVO = new CloudIconGroupVO();
			groupVO.setUserId(paramIntent.getStringExtra("user_id"));
			// The page number is passed through as text.
			groupVO.setCounter(paramIntent.getStringExtra("cnt"));
			// Stays null for an unknown ci_typ.
			APIParam response = null;

			String ciTyp = paramIntent.getStringExtra("ci_typ");
			if ("O".equals(ciTyp)) {
				// The own list sends no status.
				response = CloudIconHandler.getOwnMore(groupVO);
			} else if ("T".equals(ciTyp)) {
				// getTopMore echoes the status as ci_typ.
				groupVO.setStatus(ciTyp);
				response = CloudIconHandler.getTopMore(groupVO);
			} else if ("N".equals(ciTyp) || "F".equals(ciTyp)) {
				// The status is sent as sts and echoed as ci_typ.
				groupVO.setStatus(ciTyp);
				response = CloudIconHandler.getMore(groupVO);
			}
			// Any other type has no list, so nothing is posted.
			if (response != null) {
				groupVO.setApiParam(response);
				// Every list subscriber gets this event and has to filter on ci_typ.
				EventBus.getDefault().post(groupVO);
			}
		} catch (Exception e) {
			// On an exception nothing is posted.
			Log.e("Error", e.getMessage() + " ");
		}
	}
}
