package com.dalnofen.dhc_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {
    static String logwrite = "0";
    SQLiteDatabase db;

    static AlertDialog adialog = null;
    static String autooff = "2";

    public static int cardchk = 0;

    static int pchk = 0;
    static int pchk1 = 0;
    static int pchk2 = 0;
    static int pchk3 = 0;
    static int pchk4 = 0;
    static int pchk5 = 0;
    static int pchk7 = 0;
    private BluetoothAdapter mBluetoothAdapter = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        Log.e("ff",Integer.toString(requestCode));
        // Only request codes 93 to 99 are handled. A cancelled request arrives with empty
        // grantResults and is treated as a denial.
        if(requestCode>=93 && requestCode<=99) {
            if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant clears every pending per-permission flag at once, not just the one for
                // this request code.
                pchk1=0;pchk2=0;pchk3=0;pchk4=0;pchk5=0; pchk7=0;
            } else {
                // pchk stops several denials from stacking dialogs. It stays 1 until the settings
                // button resets it.
                if (pchk == 0) {
                    pchk=1;
                    CALLDialog(requestCode);
                }
            }
            return;
        }
    }

    public void CALLDialog(int gubun) {
        PackageInfo pkg = null;
        String pkgname = "";
        try {
            // If the lookup fails, pkg stays null and the settings URI is built with an empty
            // package name.
            pkg = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pkg != null) pkgname = pkg.packageName;
        final String packname = pkgname;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\uc571 \uad8c\ud55c");
        // Not cancelable, so the user has to pick one of the two buttons.
        builder.setCancelable(false);
        // Codes 95 and 96 share one message, 93 has its own, and any other code in range gets the
        // third.
        if (gubun==95 || gubun==96) {
            builder.setMessage("\ud574\ub2f9 \uc571\uc758 \uc6d0\ud560\ud55c \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uc2dc\ub824\uba74 " + getText(R.string.app_name).toString() + "-> \uad8c\ud55c -> \uc704\uce58 -> \ud56d\uc0c1\ud5c8\uc6a9 \uc73c\ub85c \uc124\uc815\ud574\uc8fc\uc138\uc694");
        } else if (gubun==93) {
            builder.setMessage("\ud574\ub2f9 \uc571\uc758 \uc6d0\ud560\ud55c \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uc2dc\ub824\uba74 " + getText(R.string.app_name).toString() + "-> \uc54c\ub9bc -> \uc54c\ub9bc\ud5c8\uc6a9 \uc73c\ub85c \uc124\uc815\ud574\uc8fc\uc138\uc694");
        }  else {
            builder.setMessage("\ud574\ub2f9 \uc571\uc758 \uc6d0\ud560\ud55c \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uc2dc\ub824\uba74 " + getText(R.string.app_name).toString() + "-> \uad8c\ud55c -> \uadfc\ucc98 \uae30\uae30 \uc561\uc138\uc2a4\uad8c\ud55c -> \ud5c8\uc6a9 \uc73c\ub85c \uc124\uc815\ud574\uc8fc\uc138\uc694");
        }
        builder.setPositiveButton("\uad8c\ud55c\uc124\uc815",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + packname));
                        startActivity(intent);
                        // Resetting pchk lets a later denial show this dialog again.
                        pchk=0;
                        pchk1=0;pchk2=0;pchk3=0;pchk4=0;pchk5=0; pchk7=0;
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("\ucde8\uc18c",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Declining ends the whole process, so pchk is never reset on this path.
                        moveTaskToBack(true);
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        adialog = builder.create();
        adialog.show();
    }



    public static void writedata(String logdata1,String logdata2) {
        long mLong = System.currentTimeMillis();
        Date today = new Date(mLong);
        // As yyyyMMdd, the date becomes an eight-digit integer whose numeric order matches
        // calendar order.
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String yymmdd =  yyyyMMdd.format(today);

        // Logging is written when enabled, or unconditionally up to the cut-off date
        if(logwrite.equals("1") || Integer.parseInt(yymmdd)<=20170430) {
            long mLong1 = System.currentTimeMillis();
            Date today1 = new Date(mLong1);
            SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            SimpleDateFormat hhmmss = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
            String sDateString = yyyymmdd.format(today1);
            String sTimeString = hhmmss.format(today1);

            String logdata =  sDateString + " " + sTimeString + " : " + logdata1 + " " + logdata2;

            BufferedWriter bfw ;
            try
            {
                // Append mode, with the file opened and closed on every call. Any write failure is
                // swallowed, so logging never throws to callers.
                bfw = new BufferedWriter(new FileWriter("/sdcard/"+"SmartCheck"+".txt",true));
                bfw.write(logdata,0,logdata.length());
                bfw.newLine();
                bfw.close();
            }
            catch(Exception e)
            { }
        }
    }






    public static SlideMenu slidemenu;

    SensorManager manager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.e("request","CANCEL");
            // A cancel never sets btdiscoverchk. Only a non-cancelled result sets it to 1.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT);
                return;
            }
        }
        else
        {
            btdiscoverchk=1;
        }
    }

    int btdiscoverchk=0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("on", "Destory");
        unregisterReceiver(XidCallReceiver);
        if(mBluetoothAdapter!=null) {
            unregisterReceiver(mReceiver);
            Handler mHandler = new Handler();
            // Turn Bluetooth off shortly after the activity is gone, unless auto-off is disabled
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // autooff "2" leaves Bluetooth on. On API 31 and above, disable() is skipped
                    // without BLUETOOTH_CONNECT.
                    if(!autooff.equals("2")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        mBluetoothAdapter.disable();
                    }
                    Log.e("bluetooth","Close");
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops orientation updates while the activity is not in the foreground.
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if(sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if(cardchk==0) {
                // For TYPE_ORIENTATION, values[1] is pitch in degrees (-180 to 180). Beyond ±165
                // the device is nearly upside down. cardchk latches at 1 and is not cleared here.
                if (sensorEvent.values[1] > 165 || sensorEvent.values[1] < -165) {
                    cardchk = 1;
                }
            }
        }
    }



    public void menurload() {
        menureload();

        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String sqlcrt = "CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,sun_num TEXT,g_num TEXT,g_name TEXT,bgl_num TEXT,"
                + "gl_name TEXT,pushlist TEXT,gl_num TEXT)";
        db.execSQL(sqlcrt);

        slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
        slidemenu.init(this, R.menu.slide, this, 150);


        Cursor cu;
        // The column order fixes the indexes below: 0 sun_num, 1 g_num, 3 bgl_num, 4 gl_name, 5
        // pushlist, 6 sun.
        String sql="select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu ";

        cu = db.rawQuery(sql, null);
        cu.moveToFirst();
        int j;
        // An empty table adds no menu items.
        for (j = 0; j < cu.getCount(); j++) {
            int pid=0;
            // A positive bgl_num uses the row's primary key sun as the item id. Otherwise bgl_num
            // itself is used. A null or non-numeric bgl_num throws NumberFormatException and stops
            // the load.
            if(Integer.parseInt(cu.getString(3))>0) {
                pid=Integer.parseInt(cu.getString(6));
            } else {
                pid=Integer.parseInt(cu.getString(3));
            }

            SlideMenu.SlideMenuItem menuItem2 = new SlideMenu.SlideMenuItem();
            menuItem2.id = pid;
            menuItem2.gubun = cu.getString(0);
            menuItem2.icon = getResources().getDrawable(R.drawable.lmenu_2);
            menuItem2.imageyn = cu.getString(1);
            menuItem2.pushlist = cu.getString(5);
            menuItem2.label= cu.getString(4);
            menuItem2.viewo = "1";
            slidemenu.addMenuItem(menuItem2);
            cu.moveToNext();
        }
        cu.close();
        // The db field is left closed, so later use must reopen it.
        db.close();
    }


}
