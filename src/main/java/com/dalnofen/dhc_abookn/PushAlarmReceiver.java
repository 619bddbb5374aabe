package com.dalnofen.dhc_abookn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// Started by AlarmManager (Xidstory_main chktime alarms, request codes from 230001); absent from the first
// commit, gets its behaviour in a later issue. For now it only takes its call.
public class PushAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("PushAlarmReceiver", "onReceive");
	}
}
