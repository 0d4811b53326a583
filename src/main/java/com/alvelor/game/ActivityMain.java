/*
 * Hosts the game. The static block loads the native library. onCreate builds a FrameLayout holding
 * a hidden EditText, creates the MogooSdkPlatform, initialises the Weibo and Weixin managers, and
 * finally hands itself to RelayNative. The public do/proc methods are the operations the native
 * side calls into. Those that touch views post their work with runOnUiThread, while the status
 * methods query system services at once and report back through RelayNative. mLayout is shared by
 * the text field, which is child 0, and the optional in-place WebView, which is added after it.
 */
package com.alvelor.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.alvelor.base.IPackageUpdate;
import com.alvelor.base.ISdkPlatform;
import com.alvelor.impt.RelayNative;
import com.alvelor.weibo.WeiboMgr;
import com.alvelor.weixin.WeixinMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends Activity {
	static {
		// Runs when the class is initialised, so the natives are bound before any instance exists.
		System.loadLibrary("game");
	}
	
	/**
	 * Holds the latest activity created; it is null until onCreate runs and is never cleared here.
	 */
	static private ActivityMain sInstance;
	public Bundle mSavedInstanceState;
	private ISdkPlatform mSdkPlatform;
	private IPackageUpdate mPackageUpdate;
	private FrameLayout mLayout;
	private EditText mEditText;
	/**
	 * Holds only the most recently opened callboard dialog.
	 */
	private Dialog mCallboard;
	/**
	 * Null when no in-place page is open; doOpenUrlInRect creates it lazily and
	 * doCloseCloseWebPage clears it.
	 */
	private WebView mWebPage;
	
	static public ActivityMain GetInstance() {
		return sInstance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		mSavedInstanceState = savedInstanceState;
		mLayout = new FrameLayout(this);
		mEditText = new EditText(this);
		mEditText.setVisibility(View.GONE);
		// Returning true marks the editor action as handled, so the typed text goes to the engine
		// and the default action does not run.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				RelayNative.OnInputString(v.getText().toString());
				return true;
			}
		});
		// Added first, so the text field stays child 0 and any later WebView is drawn above it.
		mLayout.addView(mEditText);
		setContentView(mLayout);
		
		mSdkPlatform = new MogooSdkPlatform();
		WeiboMgr.GetSingleton().init(getApplicationContext());
		// The app id comes from manifest meta-data and is an empty string when the key is absent.
		WeixinMgr.GetInstance().init(getApplicationContext(), GetItemFromSdkConfig("weixinAppId"));
		// Called after the platform and the share managers are set up, so they exist before
		// RelayNative receives the activity.
		RelayNative.setActivityMain(this);
	}
	
	public ISdkPlatform GetSdkPlatform() {
		return mSdkPlatform;
	}
	
	public IPackageUpdate GetPackageUpdate() {
		// Null until something calls setPackageUpdate.
		return mPackageUpdate;
	}
	
	public void setPackageUpdate(IPackageUpdate aPackageUpdate) {
		mPackageUpdate = aPackageUpdate;
	}
	
	public String GetItemFromSdkConfig(String strKey) {
		try {
			// Reads application meta-data from the manifest; a missing key gives an empty string
			// through the default of Bundle.getString.
			return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString(strKey, "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	
	/**
	 * Combines a size with left and top margins, placing a child at (nL, nT) from the
	 * FrameLayout's top-left corner. For example, (10, 20, 300, 40) gives a 300x40 box 10 px right
	 * and 20 px down.
	 */
	private LayoutParams makeRect(int nL, int nT, int nWidth, int nHeight) {
		LayoutParams params = new LayoutParams(nWidth, nHeight);
		params.setMargins(nL, nT, 0, 0);
		return params;
	}
	
	public void doSetFocus(final String strText, final int nLenLimit, final int nKeyboardType) {
		// Views may only be changed on the UI thread; runOnUiThread runs the block at once when
		// already on it and posts it otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The filter also trims text set later: with a limit of 4, "123456" becomes
				// "1234".
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nLenLimit) });
				mEditText.setInputType(nKeyboardType);
				mEditText.setText(strText);
				mEditText.setVisibility(View.VISIBLE);
				// The field is made visible and focused first, because the keyboard is shown for
				// the focused view.
				mEditText.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0);
			}
		});
	}
	
	public void doReleaseFocus() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				// Removes the field from the layout until the next doSetFocus makes it visible
				// again.
				mEditText.setVisibility(View.GONE);
			}
		});
	}
	
	public void doEditChgPos(final int nL, final int nT, final int nWidth, final int nHeight) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mEditText.setLayoutParams(makeRect(nL, nT, nWidth, nHeight));
			}
		});
	}
	
	public void doOpenURL(String strUrl) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
	}
	
	public void doCallBoard(String strJsonContext) {
		try {
			// Parsed on the calling thread, so a bad argument only logs and no dialog is ever
			// created.
			final String strUrl = new JSONObject(strJsonContext).getString("url");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebView webView = new WebView(ActivityMain.this);
					webView.loadUrl(strUrl);
					// Each call builds a new dialog and replaces this reference, so
					// doCloseCallboard dismisses only the latest one.
					mCallboard = new Dialog(ActivityMain.this);
					mCallboard.setContentView(webView);
					// Only cancelling, for example with the back key, notifies the engine;
					// dismissing through doCloseCallboard does not fire this listener.
					mCallboard.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							RelayNative.CloseCallboard();
						}
					});
					mCallboard.show();
				}
			});
		} catch (JSONException e) {
			RelayNative.LogMsg("parse callboard param error");
		}
	}
	
	public void doCloseCallboard() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Guards a close that arrives before any callboard was opened.
				if(mCallboard != null)
					mCallboard.dismiss();
			}
		});
	}
	
	public void doOpenUrlInRect(String strJson) {
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			final String strUrl = jsonObject.getString("url");
			// x, y, w and h must all be present integers, or the whole call is logged and dropped.
			final LayoutParams params = makeRect(jsonObject.getInt("x"), jsonObject.getInt("y"),
					jsonObject.getInt("w"), jsonObject.getInt("h"));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page is reused across calls: later calls only move it and load the new
					// URL.
					if(mWebPage == null){
						mWebPage = new WebView(ActivityMain.this);
						mLayout.addView(mWebPage);
					}
					mWebPage.setLayoutParams(params);
					mWebPage.loadUrl(strUrl);
				}
			});
		} catch (JSONException e) {
			RelayNative.LogMsg("parse web page param error");
		}
	}
	
	public void doCloseCloseWebPage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nulling the field makes the next doOpenUrlInRect build and attach a fresh
				// WebView.
				mLayout.removeView(mWebPage);
				mWebPage = null;
			}
		});
	}
	
	public void doProcKeepScreenOn(final boolean bKeep) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible.
				if(bKeep)
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	public void procUpdateNetworkStatus() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network this reports type -1 and status 0; otherwise it reports the
		// system network type and 1 or 0 for connected.
		RelayNative.OnNetworkStatusChanged(info == null ? -1 : info.getType(), info != null && info.isConnected() ? 1 : 0);
	}
	
	public void procUpdateMemoryInfo(float nCpuUsage, int nTotalMem, int nAvailMem) {
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
		// Bytes become MiB by dividing by 1048576: a totalMem of 2048<<20 gives 2048 and an
		// availMem of 512<<20 gives 512.0. The CPU value is truncated, so 37.5 becomes 37.
		RelayNative.OnProcUpdateMemroyInfo((int) nCpuUsage, (int) (memInfo.totalMem / 1048576), memInfo.availMem / 1048576f);
	}
	
	public void doCheckAvaliableStorageSize() {
		StatFs statFs = new StatFs(getFilesDir().getPath());
		// Divides the available bytes by 1048576 and truncates: 10485760 bytes give 10, and
		// anything under 1 MiB gives 0.
		RelayNative.OnAvaliableStorageSize((int) (statFs.getAvailableBytes() / 1048576));
	}
}
