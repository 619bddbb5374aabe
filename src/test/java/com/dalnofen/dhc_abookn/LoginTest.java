/*
 * Checks the basic student login: afterwards Xidstory_main holds the student's name and role 1,
 * the student line is shown, and maintext1 names the term.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** Logging in, for every kind of user, against the replacement server. */
public class LoginTest extends AppTest {
	@Test
	public void studentLogsInWithTheButton() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		assertEquals("김민준", Xidstory_main.xidname);
		assertEquals(1, Xidstory_main.studentgubun);
		assertEquals(View.VISIBLE, main.findViewById(R.id.student_line).getVisibility());
		assertEquals("2026학년도 2학기", ((TextView) main.findViewById(R.id.maintext1)).getText().toString());
	}
}
