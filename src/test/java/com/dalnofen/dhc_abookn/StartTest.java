package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start: with nobody logged in, the main screen opens the login screen over itself. */
public class StartTest extends AppTest {
	@Test
	public void launcherOpensLoginScreen() throws Exception {
		AppStart start = AppStart.launch(3);
		assertTrue(start.opened.get(0) instanceof Xidstory_main);
		Activity login = start.opened.get(1);
		assertEquals(loginActivity.class, login.getClass());
		// A new user first sees the privacy consent; agreeing shows the form.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AppStart.picture(login, "login-form");
		for (int id : new int[] { R.id.idedit, R.id.passedit, R.id.loginbuttonb })
			assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
		assertTrue(login.findViewById(R.id.loginbuttonb).isShown());
	}
}
