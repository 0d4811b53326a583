/*
 * Shares text to Weibo. init stores the context that ActivityMain passes in. shareWeibo reads the
 * JSON "text" field and sends it to the Weibo app with a plain-text SEND intent.
 */
package com.alvelor.weibo;

import android.content.Context;
import android.content.Intent;

import com.alvelor.impt.RelayNative;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboMgr {
	static private WeiboMgr sSingleton = new WeiboMgr();
	private Context mContext;
	
	static public WeiboMgr GetSingleton() {
		return sSingleton;
	}
	
	public void init(Context aContext) {
		// Must run before shareWeibo, which uses this context.
		mContext = aContext;
	}
	
	public void shareWeibo(String strJsonContext) {
		try {
			String strText = new JSONObject(strJsonContext).getString("text");
			// NEW_TASK is needed because the context here is the application context, not an
			// Activity.
			mContext.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.sina.weibo")
					.putExtra(Intent.EXTRA_TEXT, strText).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (JSONException e) {
			RelayNative.LogMsg("parse weibo param error");
		}
	}
}
