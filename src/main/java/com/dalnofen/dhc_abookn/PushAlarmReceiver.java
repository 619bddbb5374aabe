package com.dalnofen.dhc_abookn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Started by AlarmManager (Xidstory_main.getclasstime2 sets it "autotime" minutes before a class ends, request codes
// from 230001; no extras). Every class in chktime that ends within the chosen reminder minutes and has not been
// reminded (chchk '0') gets a notification naming the class and its end time, and is marked reminded (chchk '1').
public class PushAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("PushAlarmReceiver", "onReceive");

		SQLiteDatabase db = context.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
		db.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");

		// "1"/"2"/"3" → 5/10/20 minutes, as getclasstime2 reads it; anything else: no reminder
		int autotime = 0;
		Cursor c = db.rawQuery("select ovalue from moptions where okey=?", new String[] { "autotime" });
		if (c.moveToFirst()) {
			String v = c.getString(0);
			autotime = v.equals("1") ? 5 : v.equals("2") ? 10 : v.equals("3") ? 20 : 0;
		}
		c.close();

		// rdate+retime is yyyyMMddHHmm, compared as text with now .. now+autotime
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
		long now = System.currentTimeMillis();
		String from = f.format(new Date(now));
		String to = f.format(new Date(now + autotime * 60000L));

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			nm.createNotificationChannel(new NotificationChannel("classend", "수업 종료 알림", NotificationManager.IMPORTANCE_DEFAULT));

		c = db.rawQuery("select sun,sugang_name,retime from chktime where chchk=? and rdate||retime>=? and rdate||retime<=?",
				new String[] { "0", from, to });
		for (c.moveToFirst(); autotime != 0 && !c.isAfterLast(); c.moveToNext()) {
			String retime = c.getString(2);
			Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "classend")
					: new Notification.Builder(context);
			b.setSmallIcon(R.drawable.icon).setContentTitle(c.getString(1))
					.setContentText(c.getString(1) + " 수업이 " + retime.substring(0, 2) + ":" + retime.substring(2, 4) + "에 끝납니다.")
					.setAutoCancel(true);
			nm.notify(230000 + c.getInt(0), b.build());
			db.execSQL("update chktime set chchk=? where sun=?", new Object[] { "1", c.getInt(0) });
		}
		c.close();
		db.close();
	}
}
