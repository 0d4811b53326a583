// Stand-in: the Mogoo SDK (not served).
package com.mogoo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class Util {
	static public SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences("mogoo_sdk", Context.MODE_PRIVATE);
	}
	
	static public String getValueFromSharedPreferencesSave(String key, Context ctx) {
		return getPreferences(ctx).getString(key, "");
	}
	
	static public void alert(Context ctx, String msg) {
		new AlertDialog.Builder(ctx).setMessage(msg).show();
	}
}
