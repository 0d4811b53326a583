/*
 * Robolectric runs these static methods in place of RelayNative's natives when this shadow is
 * configured, so tests can check each call in sLines without the engine.
 */
package engine;

import com.alvelor.impt.RelayNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the game engine's native library: each native the Java side calls prints
// "Name arg1 arg2 ..." and keeps the line in sLines.
@Implements(RelayNative.class)
public class ShadowRelayNative {
	static public final List<String> sLines = new ArrayList<>();
	
	static private void call(String strLine, Object... args) {
		for(Object arg : args)
			strLine += " " + arg;
		System.out.println(strLine);
		sLines.add(strLine);
	}
	
	@Implementation static protected void LogMsg(String strMsg) { call("LogMsg", strMsg); }
	@Implementation static protected void OnAutoPatch(int nStatus) { call("OnAutoPatch", nStatus); }
	@Implementation static protected void CloseCallboard() { call("CloseCallboard"); }
	@Implementation static protected void OnProcUpdateMemroyInfo(int nCpuUsage, int nTotalMem, float nAvailMem) { call("OnProcUpdateMemroyInfo", nCpuUsage, nTotalMem, nAvailMem); }
	@Implementation static protected void OnNetworkStatusChanged(int nType, int nStatus) { call("OnNetworkStatusChanged", nType, nStatus); }
	@Implementation static protected void OnInputString(String strInputResult) { call("OnInputString", strInputResult); }
	@Implementation static protected void SetSdkFuncStatus(String strFuncName, boolean bValid) { call("SetSdkFuncStatus", strFuncName, bValid); }
	@Implementation static protected void OnLogin(int nErrNo, String strUserId) { call("OnLogin", nErrNo, strUserId); }
	@Implementation static protected void OnPay(String strData) { call("OnPay", strData); }
	@Implementation static protected void OnLogout() { call("OnLogout"); }
	@Implementation static protected void OnWeixinShareRst(String strErrNo) { call("OnWeixinShareRst", strErrNo); }
	@Implementation static protected void OnAvaliableStorageSize(int nSize) { call("OnAvaliableStorageSize", nSize); }
}
