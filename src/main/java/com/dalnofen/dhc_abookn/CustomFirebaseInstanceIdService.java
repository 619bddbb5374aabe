/*
 * Receives Firebase instance ID token refreshes, reads the current token, and stores it in the
 * static field Xidstory_main.did, logging each refresh.
 */
package com.dalnofen.dhc_abookn;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CustomFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String tkn = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(tkn);
    }

    private void sendRegistrationToServer(String token) {
        Xidstory_main.did = token;
        // The log message is fixed text and does not include the token value.
        Log.e("token", "registration token refreshed");
    }
}
