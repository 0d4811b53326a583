// Stand-in: the Mogoo SDK (not served).
package com.mogoo.error;

public class MogooError extends Exception {
	public MogooError(String strMessage) {
		super(strMessage);
	}
	
	public String getMErrorMessage() {
		return getMessage();
	}
}
