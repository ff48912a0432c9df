/*
 * Holds request and response fields as a string-keyed map shared by the API handlers. JSON replies
 * are flattened into it by toMap, and requests get a fresh id from createBaseRequest. Handlers
 * start each result as a copy of GeneralError, so a failed call still carries a message and a
 * return code.
 */
package com.fenvilia.api;

import com.fenvilia.helpers.GFHelpers;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class APIParam extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public static final String ID_KEY = "some_id";
	
	public static final String MESSAGE_KEY = "msg";
	
	public static final String RC_KEY = "rc";
	
	public static final String RC_SUCCESS = "0";
	
	public static final String LOGIN_TOKEN_KEY = "ID";
	
	public static  final APIParam  GeneralError = new APIParam();
	
	static{
		GeneralError.put(MESSAGE_KEY, "general error");
		// Callers read "rc" from every result; "9999" is the generic failure code.
		GeneralError.put(RC_KEY, "9999");
	}
	
	
	public  final static APIParam createBaseRequest() {
		APIParam map = new APIParam();
			map.put(ID_KEY, GFHelpers.createId());
		return map;
	}
	
	public  final static APIParam  createBaseRequest(HashMap<String,Object> param) {
		APIParam map = new APIParam(param);
		// Replaces any some_id already in the copied param, so each call yields a new id.
		map.put(ID_KEY, GFHelpers.createId());
		return map;
	}
	
	public APIParam(HashMap<String,Object> param) {
		super(param);
	}
	
	public APIParam() {
		super();
	}
	
	/**
	 * converts the JSON object to a hash map with string values
	 *  
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static APIParam toMap(JSONObject json) throws JSONException {
		APIParam map = new APIParam();
		
		@SuppressWarnings("rawtypes")
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			// toString flattens every value to text, so {"rc":0,"d":{"a":1}} becomes rc "0" and d
			// "{\"a\":1}"; a JSON null becomes the text "null".
			String value = json.get(key).toString();
			map.put(key, value);
		}
		return map;
	}
}
