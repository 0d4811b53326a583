/*
 * Tests each engine-facing operation of ActivityMain under Robolectric. Every test gets a fresh
 * activity, calls RelayNative entry points, and then either flushes the main looper and compares
 * the callbacks recorded in ShadowRelayNative.sLines, or inspects views, intents, window flags and
 * the SDK's shared preferences. PaidMogoo replaces the SDK singleton when a payment must succeed.
 * sLines is only cleared in setUp, so each lines() call returns everything recorded so far in the
 * test.
 */
package com.alvelor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.*;

import com.alvelor.game.wxapi.WXEntryActivity;
import com.alvelor.impt.RelayNative;
import com.alvelor.pushmsg.PushMsgMgr;
import com.mogoo.common.PaymentTO;
import com.mogoo.listener.PaymentListener;
import com.mogoo.mg.Mogoo;
import com.mogoo.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import engine.ShadowRelayNative;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	ActivityMain mActivity;
	
	/**
	 * Setting sInstance through use makes MGBaseAbstract.getInstance return this object; use(null)
	 * makes the next getInstance build a new default Mogoo.
	 */
	static class PaidMogoo extends Mogoo {
		PaymentTO mPayment;
		
		static void use(Mogoo sdk) {
			sInstance = sdk;
		}
		
		@Override
		public void mgPayment(Context ctx, PaymentTO payment, PaymentListener listener) {
			mPayment = payment;
			Bundle values = new Bundle();
			values.putString("state", "success");
			listener.onComplete(values);
		}
	}
	
	@Before
	public void setUp() {
		// The list is static and outlives each test, so it is emptied before the activity is
		// built.
		ShadowRelayNative.sLines.clear();
		mActivity = Robolectric.buildActivity(ActivityMain.class).setup().get();
	}
	
	String lines() {
		// Flushing first lets UI-thread work posted by earlier calls record its callbacks; the
		// list prints in the form "[a, b]".
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowRelayNative.sLines.toString();
	}
	
	String saved(String key) {
		// Flushes first so queued SDK work has written its preferences; a missing key reads as an
		// empty string.
		lines();
		return Util.getValueFromSharedPreferencesSave(key, mActivity);
	}
	
	void init() {
		RelayNative.doInitSdk("{\"gameID\":\"1001\",\"appKey\":\"k1\"}");
	}
	
	ViewGroup layout() {
		lines();
		// The content view's first child is the FrameLayout from onCreate, and its child 0 is the
		// text field.
		return (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	MogooSdkPlatform platform() {
		return (MogooSdkPlatform) mActivity.GetSdkPlatform();
	}
	
	@Test
	public void startAndCheckUpdate() {
		assertSame(mActivity, ActivityMain.GetInstance());
		// The platform created in onCreate is expected to have registered itself as the
		// package-update handler.
		assertSame(platform(), mActivity.GetPackageUpdate());
		assertEquals("{\"gameID\":\"1001\",\"appKey\":\"mogoo1001key\"}", mActivity.GetItemFromSdkConfig("sdkInfo"));
		RelayNative.doProcCheckUpdate("");
		assertEquals("[OnAutoPatch 1]", lines());
	}
	
	@Test
	public void initOnceAndSdkFunc() {
		// Both statics survive earlier tests, so they are reset here to force a real first
		// initialisation.
		MogooSdkPlatform.mInit = false;
		PaidMogoo.use(null);
		RelayNative.doCheckSdkFunc("COMBINE_LOGIN_COMPLETE_PARAM");
		RelayNative.doInitSdk("x");
		// "x" is not JSON and a parse error is logged, yet the SDK still gets game id 1001, the
		// same id as in the sdkInfo meta-data.
		assertEquals("1001", saved("mg_prefix_gameid"));
		Util.getPreferences(mActivity).edit().clear().commit();
		init();
		// With the preferences wiped, a second init writes nothing back, which shows that
		// initialisation happens only once.
		assertEquals("", saved("mg_prefix_gameid"));
		RelayNative.doCheckSdkFunc("COMBINE_LOGIN_COMPLETE_PARAM");
		assertEquals("[SetSdkFuncStatus COMBINE_LOGIN_COMPLETE_PARAM false, LogMsg parse sdk param error, "
				+ "SetSdkFuncStatus COMBINE_LOGIN_COMPLETE_PARAM true]", lines());
	}
	
	@Test
	public void loginEnterLogout() {
		init();
		// enter answers -1 before any login and 0 after doLogin.
		assertEquals(-1, platform().enter(""));
		RelayNative.doLogin("");
		// Java evaluates saved() before lines() here, so the expected user id and name are the
		// ones the login just stored; 0 means success.
		assertEquals("[OnLogin 0 {\"userId\":\"" + saved("mg_prefix_mid") + "\",\"userName\":\"" + saved("mg_prefix_username") + "\"}]", lines());
		assertEquals(0, platform().enter(""));
		RelayNative.doLogout();
		assertEquals("", saved("mg_prefix_mid"));
		assertFalse(platform().isLogined());
		assertTrue(lines().endsWith("OnLogout]"));
	}
	
	@Test
	public void loginComplete() {
		init();
		RelayNative.doLoginComplete("{\"serverId\":\"s1\",\"time\":\"1700000000\"}");
		lines();
		// A second call with an empty serverId and no time must leave the stored sid s1 and the
		// open time 1700000000 untouched.
		RelayNative.doLoginComplete("{\"serverId\":\"\"}");
		assertEquals("s1", saved("mg_prefix_sid"));
		assertEquals(1700000000L, PushMsgMgr.GetSingleton().GetTimeOpen());
	}
	
	@Test
	public void pay() {
		init();
		String strPay = "{\"goodsPrice\":\"1250\",\"accountId\":\"1001\",\"orderId\":\"A77\",\"serverId\":\"s1\",\"userName\":\"Ann\"}";
		RelayNative.doProcPay(strPay);
		// The default Mogoo answers unpaid, which produces no OnPay callback at all.
		assertEquals("[]", lines());
		PaidMogoo sdk = new PaidMogoo();
		PaidMogoo.use(sdk);
		RelayNative.doProcPay("x");
		RelayNative.doProcPay(strPay.replace("1250", "50"));
		lines();
		// The expected amounts pin down the price conversion: a goodsPrice of "50" must become
		// "1", and "1250" must become "12".
		assertEquals("1", sdk.mPayment.paymoney);
		RelayNative.doProcPay(strPay);
		assertEquals("[LogMsg parse pay param error, OnPay {\"ret\":true,\"data\":\"success\"}, OnPay {\"ret\":true,\"data\":\"success\"}]", lines());
		PaymentTO payment = sdk.mPayment;
		// eif joins accountId and orderId with a colon ("1001:A77"), and sid and nickname copy
		// serverId and userName.
		assertEquals("12 1001:A77 s1 Ann", payment.paymoney + " " + payment.eif + " " + payment.sid + " " + payment.nickname);
	}
	
	@Test
	public void exit() {
		RelayNative.doExit();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
	
	@Test
	public void textInput() {
		// Sets a length limit of 4 and keyboard type 1; doEditChgPos then places the field at left
		// 10 and top 20, with a size of 300x40.
		RelayNative.doEditFocusChg("hi", 4, 1, 1);
		RelayNative.doEditChgPos(10, 20, 300, 40);
		EditText edit = (EditText) layout().getChildAt(0);
		ShadowInputMethodManager imm = shadowOf((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
		assertTrue(edit.isFocused() && imm.isSoftInputVisible());
		assertEquals("hi 20", edit.getText() + " " + ((FrameLayout.LayoutParams) edit.getLayoutParams()).topMargin);
		// The length filter trims "123456" to "1234", and the editor action sends that text
		// through OnInputString.
		edit.setText("123456");
		edit.onEditorAction(0);
		// An empty call like this is expected to release focus, hiding both the field and the
		// keyboard.
		RelayNative.doEditFocusChg("", 0, 0, 0);
		assertEquals("[OnInputString 1234]", lines());
		assertFalse(edit.isShown() || imm.isSoftInputVisible());
	}
	
	@Test
	public void openUrlAndKeepScreenOn() {
		RelayNative.doOpenURL("http://a.b/");
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://a.b/", intent.getAction() + " " + intent.getDataString());
		ShadowWindow window = shadowOf(mActivity.getWindow());
		RelayNative.doProcKeepScreenOn(true);
		lines();
		assertTrue(window.getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		RelayNative.doProcKeepScreenOn(false);
		lines();
		assertFalse(window.getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}
	
	@Test
	public void callboardAndWebPage() {
		RelayNative.doCallBoard("x");
		assertNull(ShadowDialog.getLatestDialog());
		RelayNative.doCallBoard("{\"url\":\"http://a.b/\"}");
		lines();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("http://a.b/", shadowOf((WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		// Pressing back cancels the dialog, which is the only path that reports CloseCallboard.
		dialog.onBackPressed();
		RelayNative.doCallBoard("{\"url\":\"http://a.b/\"}");
		// Closing through the engine dismisses without cancelling, so no second CloseCallboard is
		// recorded.
		RelayNative.doCloseCallBoard();
		assertEquals("[LogMsg parse callboard param error, CloseCallboard]", lines());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		RelayNative.doOpenUrlInRect("{\"url\":\"http://c.d/\",\"x\":1,\"y\":2,\"w\":3,\"h\":4}");
		// The page is added after the text field, so it is child 1, sized from w and h.
		WebView page = (WebView) layout().getChildAt(1);
		assertEquals("http://c.d/ 3", shadowOf(page).getLastLoadedUrl() + " " + page.getLayoutParams().width);
		RelayNative.doCloseCloseWebPage();
		assertEquals(1, layout().getChildCount());
	}
	
	@Test
	public void deviceStatus() {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// A connected network of type 1 should report "1 1", and no network should report "-1 0".
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, true));
		RelayNative.doProcCheckNetwork();
		cm.setActiveNetworkInfo(null);
		RelayNative.doProcCheckNetwork();
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		memInfo.totalMem = 2048L << 20;
		memInfo.availMem = 512L << 20;
		shadowOf((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memInfo);
		RelayNative.doProcUpdateMemoryInfo(37.5f, 0, 0);
		// 2560 available blocks times Robolectric's 4096-byte block size make 10485760 bytes,
		// reported as 10 MiB.
		ShadowStatFs.registerStats(mActivity.getFilesDir(), 5000, 3000, 2560);
		RelayNative.doCheckAvaliableStorageSize();
		assertEquals("[OnNetworkStatusChanged 1 1, OnNetworkStatusChanged -1 0, OnProcUpdateMemroyInfo 37 2048 512.0, "
				+ "OnAvaliableStorageSize 10]", lines());
	}
	
	@Test
	public void share() {
		RelayNative.doProcWeiboShare("{\"text\":\"hi\"}");
		// WeiboMgr starts the activity from the application context, so the intent is found on the
		// application's shadow.
		Intent intent = shadowOf(mActivity.getApplication()).getNextStartedActivity();
		assertEquals("com.sina.weibo hi", intent.getPackage() + " " + intent.getStringExtra(Intent.EXTRA_TEXT));
		RelayNative.doWeixinShare("{\"text\":\"hi\",\"scene\":1}");
		intent = shadowOf(mActivity.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
		assertEquals(1, new SendMessageToWX.Req(intent.getExtras()).scene);
		// These extras make handleIntent treat the intent as a reply, so onResp sees errCode -2.
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_baseresp_errcode", -2);
		Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
		assertEquals("[OnWeixinShareRst -2]", lines());
	}
}
