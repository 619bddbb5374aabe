// Stand-in for the Firebase SDK (com.google.firebase:firebase-iid); no Google server is involved.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service told about a new push token: the token-refresh event (com.google.firebase.INSTANCE_ID_EVENT,
 * which the manifest registers the service for) becomes onTokenRefresh, as the push service sends it when it issues a
 * new token.
 */
public class FirebaseInstanceIdService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction()))
			onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onTokenRefresh() {
	}
}
