package com.dalnofen.dhc_abookn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

// Started and stopped by studentcard; its own code is not in this version: a plain service that only logs its start.
public class CardService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("CardService", "onStartCommand");
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
