/*
 * Connects the game to the Mogoo SDK for initialisation, login, logout and payment, and reports
 * results to native code through RelayNative. initSDK reads the game id and app key, registers the
 * supported function set, then runs a one-time SDK init that is shared by every instance through a
 * static flag. login, loginComplete, pay and enter post their work to the main looper, so a caller
 * on any thread has the SDK calls run on the UI thread. The flags mbLogined and mbInGame are set
 * by the login callback and by loginComplete, and both are cleared only when the SDK reports
 * logout complete.
 */
package com.alvelor.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alvelor.base.IPackageUpdate;
import com.alvelor.base.ISdkPlatform;
import com.alvelor.impt.RelayNative;
import com.mogoo.appserver.MGBaseAbstract;
import com.mogoo.common.PaymentTO;
import com.mogoo.error.DialogError;
import com.mogoo.error.MogooError;
import com.mogoo.listener.DialogListener;
import com.mogoo.listener.PaymentListener;
import com.mogoo.listener.ServiceListener;
import com.mogoo.mg.Mogoo;
import com.mogoo.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MogooSdkPlatform extends ISdkPlatform implements IPackageUpdate {
	static public boolean mInit = false;
	private String mGameId;
	private String mAppKey;
	private boolean mbLogined = false;
	private boolean mbInGame = false;
	
	/**
	 * Registers this object with ActivityMain as its package-update handler, so update checks
	 * reach checkUpdate here.
	 */
	public MogooSdkPlatform () {
		ActivityMain.GetInstance().setPackageUpdate(this);
	}
	
	/**
	 * If the JSON fails to parse or lacks a key, the error is logged and mGameId and mAppKey keep
	 * their previous values, which are null before the first successful parse.
	 */
	public void readConfig(String strInfo){
		try {
			JSONObject jsonObject = new JSONObject(strInfo);
			mGameId = jsonObject.getString("gameID");
			mAppKey = jsonObject.getString("appKey");

		}catch (JSONException e) {
			RelayNative.LogMsg("parse sdk param error");
		}
	}
	
	/**
	 * Adds COMBINE_LOGIN_COMPLETE_PARAM to the inherited set of supported SDK functions.
	 */
	private void registerSdkFunc () {
		msetSdkFunc.add(SdkFuncTypes.COMBINE_LOGIN_COMPLETE_PARAM);
	}
	
	@Override
	public void initSDK(Activity aActivity, String strInfo, Bundle savedInstanceState) {
		super.initSDK(aActivity, strInfo, savedInstanceState);
		readConfig(strInfo);
		registerSdkFunc();
		// init does nothing if a previous initSDK or checkUpdate has already set mInit.
		init(aActivity);
	}

	@Override
	public int login(String strInfo) {
		// The SDK login starts when no login has completed yet, or again after loginComplete has
		// marked the player as in game; otherwise the call returns 0 without doing anything.
		if(!mbLogined || mbInGame){
			 Handler mainHandler = new Handler(Looper.getMainLooper());
			    
			 mainHandler.post(new Runnable() {

				@Override
				public void run() {
					MGBaseAbstract.getInstance(Mogoo.class, sContext, mGameId, mAppKey).mgLogin(sContext, new DialogListener() {
						
						@Override
						public void onMogooError(MogooError e) {
							Util.alert(sContext, "LoginError:" + e.getMErrorMessage());
						}
						
						@Override
						public void onError(DialogError e) {
							Util.alert(sContext, "onError:" +  e.getMessage());
						}
						
						@Override
						public void onComplete(Bundle values) {
							// The user name comes from the SDK's shared preferences, while the id
							// comes from the callback bundle.
							String name = Util.getValueFromSharedPreferencesSave("mg_prefix_username", sContext);
							String mid = values.getString("mg_prefix_mid");
							
							JSONObject loginInfo = new JSONObject();
							try {
								loginInfo.put("userId", mid);
								loginInfo.put("userName", name);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							mbLogined 	= true;
							RelayNative.OnLogin(0, loginInfo.toString());
						}
						
						// A cancelled login reports nothing to native code and leaves mbLogined
						// unchanged.
						@Override
						public void onCannel() {
						}
					});
				}
			 });
		}
		return 0;
	}
	
	public boolean isLogined () {
		return mbLogined;
	}
	
	@Override
	public void loginComplete(String strData) {
		super.loginComplete(strData);
		mbInGame = true;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		    
		mainHandler.post(new Runnable() {

		@Override
		public void run() {
			// With a null or empty server id nothing is sent, but mbInGame has already been set.
			if(mLoginInfo.strServerId == null || mLoginInfo.strServerId.equals("")){
				return;
			}else{
				MGBaseAbstract.getInstance(Mogoo.class, sContext,mGameId, mAppKey).mgSendCpSid(sContext,
						 Util.getValueFromSharedPreferencesSave("mg_prefix_mid", 
								 sContext), 
						 mLoginInfo.strServerId);
			}
		}
		 });
	}
	
	@Override
	public int logout() {
		// This call is not posted to the main looper, and the flags stay set until onComplete
		// arrives.
		MGBaseAbstract.getInstance(Mogoo.class, sContext, mGameId, mAppKey).mgLogout(sContext, new ServiceListener() {
			
			@Override
			public void onMogooError(MogooError e) {
				Util.alert(sContext, "LogoutError:" +  e.getMessage());   
			}
			
			@Override
			public void onError(Error e) {
				Util.alert(sContext, "onError:" +  e.getMessage());
			}
			
			@Override
			public void onComplete(Bundle values) {
				mbLogined = false;
				mbInGame = false;
			}
		});
		return 0;
	}

	public int pay(String strInfo) {
		// A negative result from the base class returns -1 before anything is posted.
		if(super.pay(strInfo) < 0)
			return -1;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				int nMoney = Integer.valueOf(mPayDescInfo.strGoodsPrice);
				// price is in cents, the SDK expects whole units with a minimum of 1
				nMoney = nMoney / 100;
				if(nMoney < 1) nMoney = 1;
				// For example, account "1001" and order "A77" give "1001:A77", which is passed to
				// the SDK as eif.
				String strExt = mPayDescInfo.strAccountId + ":" + mPayDescInfo.strOrderId;
				PaymentTO payment = new PaymentTO();
				payment.uid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", sContext);
				payment.usn = Util.getValueFromSharedPreferencesSave("mg_prefix_username", sContext);
				payment.gid = Util.getValueFromSharedPreferencesSave("mg_prefix_gameid", sContext);
				payment.sid = mPayDescInfo.strServerId; 
				payment.eif = strExt; 
				payment.nickname =mPayDescInfo.strUserName; 
				payment.fixedmoney = "1";
				payment.paymoney = String.valueOf(nMoney);

				MGBaseAbstract.getInstance(Mogoo.class, sContext, mGameId, mAppKey).mgPayment(sContext, payment, new PaymentListener() {
					
					@Override
					public void onMogooError(MogooError e) {
						Util.alert(sContext, "PayError:" +  e.getMessage());
					}
					
					@Override
					public void onError(Error e) {
						Util.alert(sContext, "error:" +  e.getMessage());
					}
					
					@Override
					public void onComplete(Bundle values) {
						String state = values.getString("state");
						// Only the "success" state reaches native code; other states and the error
						// callbacks send no OnPay.
						if("success".equals(state)){
							try {
								JSONObject jsonRes = new JSONObject();
								jsonRes.put("ret", true);	// 设置购买成功
								jsonRes.put("data", state);
								
								RelayNative.OnPay(jsonRes.toString());	// 触发回调，通知继续处理
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}
				});
			}
			
		});
		
		return 0;
	}
	
	
	@Override
	public int enter(String strCode) {
		// Returns -1 before any login has completed; after login it posts an empty runnable and
		// returns 0.
		if(!mbLogined)
			return -1;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		
		mainHandler.post(new Runnable() {
		@Override
		public void run() {
		}
		});
		
		return 0;
	}
	
	@Override
	public boolean checkUpdate(String strInfo, Activity hActivity) {
		// Runs the same one-time init as initSDK, then reports status 1 to native code and returns
		// true.
		init(hActivity);
		RelayNative.OnAutoPatch(1);
		
		return true;
	}
		
	/**
	 * Reads sdkInfo from ActivityMain's configuration instead of using strInfo. If parsing fails,
	 * it still calls mgInit with empty id and key. mInit is set only when an activity is given.
	 */
	public void init (Activity aActivity) {
		if(!mInit && aActivity != null){
			String gameID = "";
			String appKey = "";
			String strInfo = ActivityMain.GetInstance().GetItemFromSdkConfig("sdkInfo");
			
			try {
				JSONObject jsonObject = new JSONObject(strInfo);
				gameID = jsonObject.getString("gameID");
				appKey = jsonObject.getString("appKey");
	
			}catch (JSONException e) {
				RelayNative.LogMsg("parse sdk param error");
			}
			MGBaseAbstract.getInstance(Mogoo.class,aActivity, gameID, appKey).mgInit(aActivity,false);
			mInit = true;
		}

	}
	
}
