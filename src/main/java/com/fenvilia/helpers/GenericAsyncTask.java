package com.fenvilia.helpers;

import android.os.AsyncTask;
import android.util.Log;

import com.fenvilia.helpers.interfaces.GenericAction;

/**
 * Runs a GenericAction: execute on a worker thread, then postExecute on the UI thread.
 */
public class GenericAsyncTask extends AsyncTask<Object, Void, Object> {

	private final GenericAction action;

	public GenericAsyncTask(GenericAction action) {
		this.action = action;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute passes its result out through outParameters[0]. It stays null if execute never
		// sets it.
		Object[] outParameters = new Object[1];
		try {
			action.execute(params, outParameters);
		} catch (Exception e) {
			// postExecute still runs, with whatever execute managed to put out.
			Log.e("Error", e.getMessage() + " ");
		}
		return outParameters[0];
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, even after execute threw.
		action.postExecute(result);
	}
}
