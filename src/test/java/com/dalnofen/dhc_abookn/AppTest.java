package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: the replacement server runs in-process, the app's static fields start as on a new
 * process, and the app is driven from its start as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	/** The app's static fields as they were before any test ran (the sandbox keeps statics between tests). */
	static Map<Field, Object> firstStatics;

	@Before
	public void freshProcess() throws Exception {
		if (firstStatics == null) {
			firstStatics = new HashMap<>();
			File dir = new File(Xidstory_main.class.getResource("Xidstory_main.class").toURI()).getParentFile();
			for (String f : dir.list()) {
				if (!f.endsWith(".class") || f.startsWith("R.") || f.startsWith("R$"))
					continue;
				Class<?> cls;
				try {
					cls = Class.forName("com.dalnofen.dhc_abookn." + f.replace(".class", ""));
				} catch (ClassNotFoundException stale) { // left in the folder by an earlier build
					continue;
				}
				for (Field fd : cls.getDeclaredFields()) {
					if (!Modifier.isStatic(fd.getModifiers()) || Modifier.isFinal(fd.getModifiers()))
						continue;
					fd.setAccessible(true);
					firstStatics.put(fd, fd.get(null));
				}
			}
		}
		for (Map.Entry<Field, Object> e : firstStatics.entrySet())
			e.getKey().set(null, e.getValue() instanceof ArrayList ? new ArrayList<>((ArrayList<?>) e.getValue()) : e.getValue());
		ReplacementServer.start();
	}

	@After
	public void stopServer() {
		ReplacementServer.stop();
	}

	/** Runs the app's main looper until cond holds (network replies arrive on other threads); fails after 15 s. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** Lets the calls in flight finish: the main looper runs until nothing new arrives for a while. */
	public static void settle() throws InterruptedException {
		for (int quiet = 0; quiet < 30; quiet++) {
			if (!ShadowLooper.shadowMainLooper().isIdle())
				quiet = 0;
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** The text of the TextView id under v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The app from its start, with the privacy consent agreed: main screen below, login screen on top. */
	public static AppStart start() throws Exception {
		AppStart app = AppStart.launch(2);
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		if (consent != null && consent.isShowing())
			consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return app;
	}

	/** Types id and password into the login screen on top and presses the login button. */
	public static void typeLogin(AppStart app, String id, String pw) {
		Activity login = app.top();
		((EditText) login.findViewById(R.id.idedit)).setText(id);
		((EditText) login.findViewById(R.id.passedit)).setText(pw);
		login.findViewById(R.id.loginbuttonb).performClick();
	}

	/** From the app's start, logs in as id and returns to the main screen once the login screen has finished. */
	public static AppStart loggedIn(String id, String pw) throws Exception {
		AppStart app = start();
		typeLogin(app, id, pw);
		Activity login = app.top();
		waitFor(login::isFinishing);
		app.back();
		settle();
		return app;
	}
}
