package com.fenvilia.helpers.interfaces;

/**
 * The two halves of a background job run by GenericAsyncTask.
 */
public interface GenericAction {

	/**
	 * Runs on the worker thread; reads its input from inParameters[0] and puts its result in
	 * outParameters[0].
	 */
	void execute(Object[] inParameters, Object[] outParameters);

	/**
	 * Runs on the UI thread with the value execute put in outParameters[0].
	 */
	void postExecute(Object result);
}
