/*
 * Receives the reply intent after a Weixin share. handleIntent, using the API that WeixinMgr.init
 * set up in ActivityMain.onCreate, dispatches to onResp. onResp passes the numeric error code to
 * the engine as a string and closes the activity.
 */
package com.alvelor.game.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alvelor.impt.RelayNative;
import com.alvelor.weixin.WeixinMgr;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeixinMgr.GetInstance().GetApi().handleIntent(getIntent(), this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
		RelayNative.OnWeixinShareRst(String.valueOf(resp.errCode));
		finish();
	}
}
