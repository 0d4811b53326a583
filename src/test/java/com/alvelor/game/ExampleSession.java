/*
 * Walks one whole session through the RelayNative entry points in a game's order: init, update
 * check, login, login complete, pay and logout. It makes no assertions and flushes the main looper
 * after each step.
 */
package com.alvelor.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvelor.impt.RelayNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleSession {
	void idle() {
		// Runs everything queued on the main looper, so work posted by one call finishes before
		// the next call starts.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void session() {
		Robolectric.buildActivity(ActivityMain.class).setup();
		RelayNative.doInitSdk("{\"gameID\":\"1001\",\"appKey\":\"k1\"}");
		idle();
		RelayNative.doProcCheckUpdate("");
		idle();
		RelayNative.doLogin("");
		idle();
		RelayNative.doLoginComplete("{\"serverId\":\"s1\",\"time\":\"1700000000\"}");
		idle();
		RelayNative.doProcPay("{\"goodsPrice\":\"1250\",\"accountId\":\"1001\",\"orderId\":\"A77\",\"serverId\":\"s1\",\"userName\":\"Ann\"}");
		idle();
		RelayNative.doLogout();
		idle();
	}
}
