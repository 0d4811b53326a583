/*
 * Wraps the Weixin open API. init creates and registers the client with the app id, and
 * doShareContext sends a text message to the requested scene. WXEntryActivity later takes the
 * client through GetApi to receive the reply.
 */
package com.alvelor.weixin;

import android.content.Context;

import com.alvelor.impt.RelayNative;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinMgr {
	static private WeixinMgr sInstance = new WeixinMgr();
	private IWXAPI mApi;
	
	static public WeixinMgr GetInstance() {
		return sInstance;
	}
	
	public void init(Context aContext, String strAppId) {
		// The false argument turns off signature checking. mApi stays null until this runs, so
		// sharing or handling a reply before init fails.
		mApi = WXAPIFactory.createWXAPI(aContext, strAppId, false);
		mApi.registerApp(strAppId);
	}
	
	public IWXAPI GetApi() {
		return mApi;
	}
	
	public void doShareContext(String strInfo) {
		try {
			JSONObject jsonObject = new JSONObject(strInfo);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = new WXMediaMessage(new WXTextObject(jsonObject.getString("text")));
			// The scene number is passed through unchanged from the JSON; a missing text or scene
			// field only logs.
			req.scene = jsonObject.getInt("scene");
			mApi.sendReq(req);
		} catch (JSONException e) {
			RelayNative.LogMsg("parse weixin param error");
		}
	}
}
