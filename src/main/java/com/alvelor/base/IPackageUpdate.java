/*
 * Hook for checking for a package update, given an info string and the activity.
 */
package com.alvelor.base;

import android.app.Activity;

public interface IPackageUpdate {
	public boolean checkUpdate(String strInfo, Activity hActivity);
}
