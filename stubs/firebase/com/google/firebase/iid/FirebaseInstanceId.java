// Stand-in for the Firebase SDK (com.google.firebase:firebase-iid); no Google server is involved.
package com.google.firebase.iid;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

/**
 * The push token is a random id made once per install and kept in SharedPreferences
 * "firebase_standin". Before FirebaseApp.initializeApp there is no context, so it is only kept in
 * memory until then.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	private String token;

	private FirebaseInstanceId() {
	}

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public synchronized String getToken() {
		Context context = FirebaseApp.getStandInContext();
		if (context == null) {
			if (token == null)
				token = newToken();
			return token;
		}
		SharedPreferences pref = context.getSharedPreferences("firebase_standin", Context.MODE_PRIVATE);
		String saved = pref.getString("token", null);
		if (saved == null) {
			saved = token != null ? token : newToken();
			pref.edit().putString("token", saved).commit();
		}
		token = saved;
		return token;
	}

	private static String newToken() {
		return "standin-" + UUID.randomUUID().toString().replace("-", "");
	}
}
