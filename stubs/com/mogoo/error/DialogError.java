// Stand-in: the Mogoo SDK (not served).
package com.mogoo.error;

public class DialogError extends Exception {
	public DialogError(String strMessage) {
		super(strMessage);
	}
}
