/*
 * Base for the platform SDK bridges. initSDK records the activity in the static sContext, and
 * subclasses supply login, logout and enter. The shared loginComplete and pay parse the engine's
 * JSON into mLoginInfo and mPayDescInfo, which subclasses read afterwards. Optional features are
 * advertised by adding names to msetSdkFunc, which checkSdkFunc queries. The remaining hooks do
 * nothing unless overridden.
 */
package com.alvelor.base;

import android.app.Activity;
import android.os.Bundle;

import com.alvelor.impt.RelayNative;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

abstract public class ISdkPlatform {
	/**
	 * Static, so it keeps the activity from the latest initSDK call and is null before the first
	 * one.
	 */
	static public Activity sContext;
	protected Set<String> msetSdkFunc = new HashSet<>();
	protected LoginInfo mLoginInfo = new LoginInfo();
	protected PayDescInfo mPayDescInfo = new PayDescInfo();
	
	static public class SdkFuncTypes {
		static public final String COMBINE_LOGIN_COMPLETE_PARAM = "COMBINE_LOGIN_COMPLETE_PARAM";
	}
	
	static public class LoginInfo {
		public String strServerId;
	}
	
	static public class PayDescInfo {
		public String strGoodsPrice, strAccountId, strOrderId, strServerId, strUserName;
	}
	
	public void initSDK(Activity aActivity, String strInfo, Bundle savedInstanceState) {
		sContext = aActivity;
	}
	
	abstract public int login(String strInfo);
	abstract public int logout();
	abstract public int enter(String strCode);
	
	public void loginComplete(String strData) {
		try {
			// optString yields an empty string when serverId is absent; input that cannot be
			// parsed keeps the previous id.
			mLoginInfo.strServerId = new JSONObject(strData).optString("serverId");
		} catch (JSONException e) {
			RelayNative.LogMsg("parse login param error");
		}
	}
	
	public int pay(String strInfo) {
		try {
			JSONObject jsonObject = new JSONObject(strInfo);
			// getString throws on the first missing key, so the fields read before it are already
			// overwritten when -1 is returned.
			mPayDescInfo.strGoodsPrice = jsonObject.getString("goodsPrice");
			mPayDescInfo.strAccountId = jsonObject.getString("accountId");
			mPayDescInfo.strOrderId = jsonObject.getString("orderId");
			mPayDescInfo.strServerId = jsonObject.getString("serverId");
			mPayDescInfo.strUserName = jsonObject.getString("userName");
		} catch (JSONException e) {
			RelayNative.LogMsg("parse pay param error");
			return -1;
		}
		return 0;
	}
	
	public boolean checkSdkFunc(String strFuncName) {
		return msetSdkFunc.contains(strFuncName);
	}
	
	public void onDestroy() {}
	public void sendPlayerInfo(String strInfo) {}
	public void bindAccount(String strInfo) {}
	public void delAccount(String strInfo) {}
	public void queryServerLst(String strInfo) {}
	public void popAdvert(String strInfo) {}
	public void shareFaceBook(String strInfo) {}
}
