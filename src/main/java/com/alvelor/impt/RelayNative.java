/*
 * Acts as the static bridge between native game code and the Java side. The native declarations
 * are calls into native code that report events such as login, payment, logout and update status.
 * The static do methods are entry points that forward requests to ActivityMain and its SDK
 * platform or package updater. setActivityMain must be called first: until then, the methods that
 * check mActivityMain return without doing anything, while the Weibo and Weixin share methods and
 * doExit do not make that check. SDK results come back asynchronously through the On native
 * callbacks rather than as return values.
 */
package com.alvelor.impt;

import com.alvelor.game.ActivityMain;
import com.alvelor.pushmsg.PushMsgMgr;
import com.alvelor.weibo.WeiboMgr;
import com.alvelor.weixin.WeixinMgr;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RelayNative {
	static public native void StartIndicatorView();
	static public native void StopIndicatorView();
	static public native String DecryptFile(String strPath);
	static public native void LogMsg(String strMsg);	
	static public native void OnKeyboardShow(boolean bShow, int nUpdateX);	
	static public native void OnAutoPatch(int nStatus);
	static public native int InitUninstallMonitor(String strProcWatcher, String strUrlWatcher, String strMethodWatcher);
	static public native void OnMemoryLow();
	static public native void CloseCallboard();
	static public native void SetDefaultAlphaPixelFormat(int nStatus, int nA);
	static public native void OnProcUpdateMemroyInfo(int nCpuUsage, int nTotalMem, float nAvailMem);
	static public native void OnNetworkStatusChanged(int nType, int nStatus);
	static public native void OnInputString(String strInputResult);
	static public native void OnFBShareRst(String strData);
	static public native void Transmit(int nTransNo, int nEvent, String strData);
	static public native void SetSdkFuncStatus(String strFuncName, boolean bValid);
	static public native void OnLogin(int nErrNo, String strUserId);
	static public native void OnServerLst(String strServerLst);
	static public native void OnPay(String strData);
	static public native void OnLogout();
	static public native void OnWeixinShareRst(String strErrNo);
	static public native void OnAvaliableStorageSize(int nSize);
	/**
	 * This single static reference is read by every forwarding method and is replaced by each call
	 * to setActivityMain.
	 */
	static private ActivityMain mActivityMain = null;
	static public void setActivityMain(ActivityMain aActivity){
		mActivityMain = aActivity;
	}
	
	static public void doProcUpdateMemoryInfo(float nCpuUsage, int nTotalMem, int nAvailMem){
		if(mActivityMain == null) return;
		mActivityMain.procUpdateMemoryInfo(nCpuUsage, nTotalMem, nAvailMem);
	}
	
	static public void doEnterPlatform(String strDesc){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().enter(strDesc);
	}
	
	static public void doLogin(String strDesc){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().login(strDesc);
	}
	
	/**
	 * The platform's loginComplete runs first. After that, an optional "time" field is parsed as a
	 * long and passed to PushMsgMgr. A missing field, or JSON that does not parse, skips the push
	 * step silently.
	 */
	static public void doLoginComplete(String strDesc){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().loginComplete(strDesc);
		
		try {
			JSONObject jsonObject = new JSONObject(strDesc);
			String strTime = jsonObject.has("time") ?
					jsonObject.getString("time"):null;
			
			if(strTime != null){
				long timeOpen = Long.valueOf(strTime);
				PushMsgMgr.GetSingleton().loginComplete(timeOpen);
			}
		} catch (JSONException e) {}
	}
	
	static public void doLogout(){
		if(mActivityMain == null) return;
		// OnLogout is sent straight after the SDK logout call is made, without waiting for the SDK
		// to confirm completion.
		mActivityMain.GetSdkPlatform().logout();
		
		OnLogout();
	}
	
	/**
	 * onDestroy is skipped when no activity is set, but the analytics kill report and the process
	 * kill always run.
	 */
	static public void doExit(){
		if(mActivityMain != null)
			mActivityMain.GetSdkPlatform().onDestroy();
		MobclickAgent.onKillProcess(mActivityMain);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	static public void doProcPay(String strDesc){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().pay(strDesc);
	}
	
	static public void doEditFocusChg(String strText, int nLenLimit, int nKeyboardType, int nStatus){
		if(mActivityMain == null) return;
		// Any nonzero status gives focus to the edit field with the given text, length limit and
		// keyboard type; zero releases focus.
		if(nStatus != 0)
			mActivityMain.doSetFocus(strText, nLenLimit, nKeyboardType);
		else{
			mActivityMain.doReleaseFocus();
		}
	}
	
	static public void doEditChgPos(int nL, int nT, int nWidth, int nHeight){
		if(mActivityMain == null) return;
		mActivityMain.doEditChgPos(nL, nT, nWidth, nHeight);
	}
	
	static public void doOpenURL(String strUrl){
		if(mActivityMain == null) return;
		mActivityMain.doOpenURL(strUrl);
	}
	
	static public void doCallBoard(String strJsonContext){
		if(mActivityMain == null) return;
		mActivityMain.doCallBoard(strJsonContext);
	}
	
	static public void doCloseCallBoard(){
		if(mActivityMain == null) return;
		mActivityMain.doCloseCallboard();
	}
	
	static public void doOpenUrlInRect(String strJson){
		if(mActivityMain == null) return;
		mActivityMain.doOpenUrlInRect(strJson);
	}
	
	static public void doCloseCloseWebPage(){
		if(mActivityMain == null) return;
		mActivityMain.doCloseCloseWebPage();
	}
	
	/**
	 * This method does not check mActivityMain, so it works even before setActivityMain has been
	 * called.
	 */
	static public void doProcWeiboShare(String strJsonContext){		
		WeiboMgr.GetSingleton().shareWeibo(strJsonContext);
	}
	
	static public void doProcKeepScreenOn(boolean bKeep){
		if(mActivityMain == null) return;
		mActivityMain.doProcKeepScreenOn(bKeep);
	}
	
	static public void doProcCheckUpdate(String strInfo){
		if(mActivityMain == null) return;
		mActivityMain.GetPackageUpdate().checkUpdate(strInfo, mActivityMain);
	}
	
	static public void doProcCheckNetwork(){
		if(mActivityMain == null) return;
		mActivityMain.procUpdateNetworkStatus();
	}
	
	/**
	 * strInfo is final so the runnable can capture it. initSDK runs on the UI thread, which also
	 * applies the saved instance state of the activity.
	 */
	static public void doInitSdk(final String strInfo){
		if(mActivityMain == null) return;
		
		mActivityMain.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivityMain.GetSdkPlatform().initSDK(mActivityMain, strInfo, mActivityMain.mSavedInstanceState);
			}
		});
	}
	
	static public void doSendPlayerInfo(String strInfo){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().sendPlayerInfo(strInfo);
	}
	
	static public void doBindAccount(String strInfo){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().bindAccount(strInfo);
	}
	
	static public void doDelAccount(String strInfo){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().delAccount(strInfo);
	}
	
	static public void doQueryServerLst(String strInfo){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().queryServerLst(strInfo);
	}
	
	static public void doPopAdvert(String strInfo){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().popAdvert(strInfo);
	}
	
	/**
	 * The boolean result goes back to native code through SetSdkFuncStatus together with the
	 * function name, instead of being returned.
	 */
	static public void doCheckSdkFunc(String strFuncName){
		if(mActivityMain == null) return;
		boolean bValid = mActivityMain.GetSdkPlatform().checkSdkFunc(strFuncName);
		SetSdkFuncStatus(strFuncName, bValid);
	}
	
	static public void doShareFB(String strInfo){
		if(mActivityMain == null) return;
		mActivityMain.GetSdkPlatform().shareFaceBook(strInfo);
	}
	
	/**
	 * Like the Weibo share method, this forwards directly to its manager's singleton without
	 * checking mActivityMain.
	 */
	static public void doWeixinShare(String strInfo){
		WeixinMgr.GetInstance().doShareContext(strInfo);
	}
	
	static public void doCheckAvaliableStorageSize(){
		if(mActivityMain == null) return;
		mActivityMain.doCheckAvaliableStorageSize();
	}
}
