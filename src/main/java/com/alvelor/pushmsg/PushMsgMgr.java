/*
 * Process-wide holder of one opening time, set by loginComplete and read with GetTimeOpen; it is 0
 * until set.
 */
package com.alvelor.pushmsg;

public class PushMsgMgr {
	static private PushMsgMgr sSingleton = new PushMsgMgr();
	private long mTimeOpen;
	
	static public PushMsgMgr GetSingleton() {
		return sSingleton;
	}
	
	public void loginComplete(long timeOpen) {
		mTimeOpen = timeOpen;
	}
	
	public long GetTimeOpen() {
		return mTimeOpen;
	}
}
