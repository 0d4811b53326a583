// Stand-in: the Mogoo SDK (not served).
package com.mogoo.listener;

import android.os.Bundle;

import com.mogoo.error.MogooError;

public interface ServiceListener {
	void onComplete(Bundle values);
	void onMogooError(MogooError e);
	void onError(Error e);
}
