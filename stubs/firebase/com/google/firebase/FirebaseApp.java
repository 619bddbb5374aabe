// Stand-in for the Firebase SDK (com.google.firebase:firebase-common); no Google server is involved.
package com.google.firebase;

import android.content.Context;

/**
 * Holds the application context the other stand-in classes keep their data with.
 */
public class FirebaseApp {
	private static FirebaseApp instance;

	private final Context context;

	private FirebaseApp(Context context) {
		this.context = context;
	}

	public static synchronized FirebaseApp initializeApp(Context context) {
		if (instance == null)
			instance = new FirebaseApp(context.getApplicationContext());
		return instance;
	}

	// Stand-in only: the application context, or null before initializeApp.
	public static synchronized Context getStandInContext() {
		return instance == null ? null : instance.context;
	}
}
