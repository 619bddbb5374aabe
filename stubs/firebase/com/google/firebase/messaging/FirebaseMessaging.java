// Stand-in for the Firebase SDK (com.google.firebase:firebase-messaging); no Google server is involved.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Gives the stand-in's per-install token (see FirebaseInstanceId) as a finished Task.
 */
public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();

	private FirebaseMessaging() {
	}

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public Task<String> getToken() {
		return Tasks.forResult(FirebaseInstanceId.getInstance().getToken());
	}
}
