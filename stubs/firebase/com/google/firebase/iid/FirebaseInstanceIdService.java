// Stand-in for the Firebase SDK (com.google.firebase:firebase-iid); no Google server is involved.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service told about a new push token. The stand-in's token never changes, so nothing
 * calls onTokenRefresh.
 */
public class FirebaseInstanceIdService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onTokenRefresh() {
	}
}
