// Stand-in: the Mogoo SDK (not served). No billing is reached: every payment answers unpaid.
package com.mogoo.mg;

import android.content.Context;
import android.os.Bundle;

import com.mogoo.appserver.MGBaseAbstract;
import com.mogoo.common.PaymentTO;
import com.mogoo.listener.DialogListener;
import com.mogoo.listener.PaymentListener;
import com.mogoo.listener.ServiceListener;
import com.mogoo.utils.Util;

import java.util.UUID;

public class Mogoo extends MGBaseAbstract {
	public void mgInit(Context ctx, boolean bDebug) {
		Util.getPreferences(ctx).edit().putString("mg_prefix_gameid", mGameId).apply();
	}
	
	public void mgLogin(Context ctx, DialogListener listener) {
		String mid = UUID.randomUUID().toString();
		Util.getPreferences(ctx).edit().putString("mg_prefix_mid", mid)
				.putString("mg_prefix_username", "guest-" + mid.substring(0, 8)).apply();
		Bundle values = new Bundle();
		values.putString("mg_prefix_mid", mid);
		listener.onComplete(values);
	}
	
	public void mgSendCpSid(Context ctx, String mid, String sid) {
		Util.getPreferences(ctx).edit().putString("mg_prefix_sid", sid).apply();
	}
	
	public void mgLogout(Context ctx, ServiceListener listener) {
		Util.getPreferences(ctx).edit().remove("mg_prefix_mid").remove("mg_prefix_username").apply();
		listener.onComplete(new Bundle());
	}
	
	public void mgPayment(Context ctx, PaymentTO payment, PaymentListener listener) {
		Bundle values = new Bundle();
		values.putString("state", "unpaid");
		listener.onComplete(values);
	}
}
