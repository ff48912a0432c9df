package com.fenvilia.vo;

import java.io.File;

/**
 * Outcome of one image download in CloudAdapter: whether it worked and the file written.
 */
public class CloudAdapterVO {
	private boolean success;
	/**
	 * Holds a File, not a name string.
	 */
	private File filename;
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public File getFilename() {
		return filename;
	}
	
	public void setFilename(File filename) {
		this.filename = filename;
	}

}
