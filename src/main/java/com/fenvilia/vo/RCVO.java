/*
 * Mutable holder for a code and a message, both Strings, in package-private fields with plain
 * accessors.
 */
package com.fenvilia.vo;

public class RCVO {
	String rc_code;
	String message;
	
	public String getRc_code() {
		return rc_code;
	}
	
	public void setRc_code(String rc_code) {
		this.rc_code = rc_code;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
}
