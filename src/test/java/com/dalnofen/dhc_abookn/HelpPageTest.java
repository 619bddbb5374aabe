/*
 * Opens helppage directly with an Intent and checks the URL its WebView loads. The extra
 * page=bluetooth adds an anchor to the help address, and with no extra the bare help address is
 * loaded.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

/** The help page, started with an Intent (no screen of this version starts it). */
public class HelpPageTest extends AppTest {
	@Test
	public void helpPageShowsTheReplacementsHelpWithTheBluetoothAnchor() throws Exception {
		AppStart app = start();
		helppage help = (helppage) app.open(new Intent(app.top(), helppage.class).putExtra("page", "bluetooth"));
		assertEquals("http://127.0.0.1:18080/help/#menu31", shadowOf((WebView) help.findViewById(R.id.hview)).getLastLoadedUrl());
		// The title bar's back button finishes the page; app.back pops it before the second open.
		help.findViewById(R.id.backbutton).performClick();
		assertTrue(help.isFinishing());
		app.back();

		help = (helppage) app.open(new Intent(app.top(), helppage.class));
		assertEquals("http://127.0.0.1:18080/help/", shadowOf((WebView) help.findViewById(R.id.hview)).getLastLoadedUrl());
	}
}
