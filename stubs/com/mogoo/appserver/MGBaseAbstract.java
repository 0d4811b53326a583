// Stand-in: the Mogoo SDK (not served).
package com.mogoo.appserver;

import android.content.Context;

import com.mogoo.mg.Mogoo;

abstract public class MGBaseAbstract {
	static protected Mogoo sInstance;
	protected String mGameId;
	
	static public Mogoo getInstance(Class<Mogoo> cls, Context ctx, String gameId, String appKey) {
		if(sInstance == null){
			sInstance = new Mogoo();
			sInstance.mGameId = gameId;
		}
		return sInstance;
	}
}
