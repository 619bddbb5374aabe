package com.dalnofen.dhc_abookn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// Started by AlarmManager (Xidstory_main, request codes 555-564); its own code is not in this version: it only logs the call.
public class ManboAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("ManboAlarmReceiver", "onReceive");
	}
}
