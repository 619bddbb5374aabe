/*
 * Drives the received-notice box under Robolectric as a logged-in student, to check two rules: a
 * notice the server already has as read still ends up marked read here, and the edit-mode
 * checkboxes follow select-all and leaving edit mode. Each test seeds notices with push, opens the
 * box from the main menu, clicks views and then calls settle or waitFor before asserting, so each
 * assertion sees the screen after its background work. The tests read shared state: the server's
 * stored push rows, the ReplacementServer call log and the static Xidstory_main.pssu.
 */
package com.dalnofen.dhc_abookn;

import static com.dalnofen.dhc_abookn.NoticeBoxTest.mark;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.openBox;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.push;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.row;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.serverPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import org.junit.Test;

/** The rules of the received box: read state against the server, and choosing rows in edit mode. */
public class NoticeRulesTest extends AppTest {
	/**
	 * Reads the checkbox of row pos. The cast holds only while secheck1 in a box row is a
	 * CheckBox, and pos must be a row the list actually shows.
	 */
	static boolean checked(Activity box, int pos) {
		return ((CheckBox) row(box, pos).findViewById(R.id.secheck1)).isChecked();
	}

	@Test
	public void aNoticeReadElsewhereIsStillMarkedReadHere() throws Exception {
		push("2", "prof1", "stud1", "push", "20261211080000", "내일 보강 있습니다");
		AppStart app = loggedIn("stud1", "stud1pw");
		Activity box = openBox(app, R.id.menu4btn);
		// The box has already set pssu to "2" before the server copy changes, so the later wait
		// for "1" can only pass through the edit and delete flow below.
		assertEquals("2", Xidstory_main.pssu);
		serverPush("2").put("read_date", "20261211081500"); // read on another phone: the server answers AlreadyExists

		// Edit mode must be on and settled before the row's checkbox is clicked, because the
		// checkbox line is hidden outside edit mode; delbtnr then acts on that one chosen row.
		box.findViewById(R.id.editbutton).performClick();
		settle();
		row(box, 0).findViewById(R.id.secheck1).performClick();
		box.findViewById(R.id.delbtnr).performClick();
		// waitFor is used here instead of settle because the read report goes to the server and
		// back; the server's read_date must stay the earlier time set above, so the device keeps
		// the server's read time and does not write its own.
		waitFor(() -> Xidstory_main.pssu.equals("1"));
		assertEquals(R.drawable.readok_icon, mark(row(box, 0)));
		assertEquals("20261211081500", serverPush("2").getString("read_date"));
	}

	@Test
	public void selectAllTogglesAndLeavingEditModeDropsTheChoice() throws Exception {
		// Two notices are seeded, yet rows 0 to 2 are checked below, so the box lists three rows
		// for this student.
		push("2", "prof1", "stud1", "push", "20261211080000", "내일 보강 있습니다");
		push("5", "prof1", "stud1", "push", "20261212080000", "과제 제출 안내");
		AppStart app = loggedIn("stud1", "stud1pw");
		Activity box = openBox(app, R.id.menu4btn);
		View editbar = box.findViewById(R.id.meditline);

		box.findViewById(R.id.editbutton).performClick();
		settle();
		row(box, 1).findViewById(R.id.secheck1).performClick();
		box.findViewById(R.id.allbutton).performClick(); // something chosen: select-all clears
		settle();
		// With one row chosen, select-all clears every box and hides the edit bar, so the bar
		// shows only while something is chosen.
		assertFalse(checked(box, 0) || checked(box, 1) || checked(box, 2));
		assertEquals(View.GONE, editbar.getVisibility());
		box.findViewById(R.id.allbutton).performClick(); // nothing chosen: select-all chooses every row
		settle();
		assertEquals(true, checked(box, 0) && checked(box, 1) && checked(box, 2));
		assertEquals(View.VISIBLE, editbar.getVisibility());

		box.findViewById(R.id.editbutton).performClick(); // edit mode off: the choice goes
		settle();
		assertFalse(checked(box, 0) || checked(box, 1) || checked(box, 2));
		assertEquals(View.GONE, row(box, 0).findViewById(R.id.chkline).getVisibility());
		assertEquals(View.GONE, editbar.getVisibility());
		// The log is cleared first so the size check counts only calls made by the delete click.
		ReplacementServer.calls.clear();
		box.findViewById(R.id.delbtn).performClick(); // nothing chosen: nothing is sent
		settle();
		assertEquals(0, ReplacementServer.calls.size());
	}

	@Test
	public void editAndSelectAllBeforeTheBoxHasLoadedChooseNothing() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		ReplacementServer.stop(); // offline: pa_s_time fails, so the stored notices are not listed yet
		Activity box = openBox(app, R.id.menu4btn);
		// With no rows listed, turning edit mode on, pressing select-all and turning edit mode off
		// must still leave the edit bar hidden, so select-all finds nothing to choose.
		box.findViewById(R.id.editbutton).performClick();
		settle();
		box.findViewById(R.id.allbutton).performClick();
		settle();
		box.findViewById(R.id.editbutton).performClick();
		settle();
		assertEquals(View.GONE, box.findViewById(R.id.meditline).getVisibility());
	}
}
