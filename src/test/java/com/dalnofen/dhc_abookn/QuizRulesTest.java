/*
 * Checks edge rules of the quiz flow through its screens. A stored set whose quiz_data comes back
 * as JSON text with seven options can still be fetched by code, answered and submitted. A
 * professor's request the server refuses leaves the write screen open, results screens call
 * nothing for an rno without a dash, and a stats screen shows 0% when there are no attempts. The
 * first test switches from the professor's device to a logged-in student; the second stays with
 * the professor's quiz list.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the quiz jobs rest on: reply shapes the screens read, the "<rno>-<id>" split, the server's errors. */
public class QuizRulesTest extends QuizTest {
	@Test
	public void quizOutputAsTextAndOptionsAToG() throws Exception {
		String id = setFromProf1Device("type1");
		JSONObject set = state("quizSets").getJSONObject(0), quiz = set.getJSONObject("quiz_data");
		// The id must hold no '-' or ',', because it is joined with those characters in rno values
		// and session details.
		assertFalse(id.contains("-") || id.contains(","));
		// Question 1 gets options a to g with g correct, and the whole quiz_data is then stored
		// back as a string, so the student screen has to parse text and show seven choices.
		quiz.getJSONObject("1").put("options", new JSONObject("{a:'1',b:'2',c:'3',d:'4',e:'5',f:'6',g:'7'}")).put("correct", "g");
		set.put("quiz_data", quiz.toString()); // a stored set that comes back as JSON text
		app = loggedIn("stud1", "stud1pw");
		SmartQuizGet g = (SmartQuizGet) app.open(new Intent(app.top(), SmartQuizGet.class));
		((EditText) g.findViewById(R.id.codeedit)).setText(id);
		g.findViewById(R.id.pbutton).performClick();
		SmartQuizNew n = follow(SmartQuizNew.class);
		ExpandableListView lv = n.findViewById(R.id.mlist);
		assertEquals(5, lv.getExpandableListAdapter().getGroupCount());
		assertEquals(7, lv.getExpandableListAdapter().getChildrenCount(0));
		// Child 6 of group 0 is option g; each of the other four questions takes its first option.
		lv.getExpandableListAdapter().getChildView(0, 6, false, null, lv).findViewById(R.id.exl1).performClick();
		for (int q = 1; q < 5; q++)
			lv.getExpandableListAdapter().getChildView(q, 0, false, null, lv).findViewById(R.id.exl1).performClick();
		n.findViewById(R.id.sendbtn).performClick();
		waitFor(() -> n.findViewById(R.id.jline).getVisibility() == View.VISIBLE);
		// Question 1's stored answer and correct letter are both g, so an option past d survives
		// submission.
		JSONObject first = state("quizAttempts").getJSONObject(0).getJSONObject("submission").getJSONObject("1");
		assertEquals("g", first.getString("answer"));
		assertEquals("g", first.getString("correct"));
	}

	@Test
	public void rnoSplitAndServerRefusals() throws Exception {
		SmartQuizCreate c = quizList();
		// too little text for a question: the server refuses, the screen says so and stays
		c.findViewById(R.id.pbutton).performClick();
		SmartQuizWrite w = follow(SmartQuizWrite.class);
		((EditText) w.findViewById(R.id.subjectedit)).setText("짧은 글");
		((EditText) w.findViewById(R.id.contentedit)).setText("가");
		w.findViewById(R.id.pbutton1).performClick();
		// The test waits for the toast because the refusal comes back from the server; the write
		// screen must still be open afterwards.
		waitFor(() -> w.getString(R.string.all_message1).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(w.isFinishing());
		w.findViewById(R.id.backbutton).performClick();
		app.back();
		makeFromText(c, "분할", 0);
		String id = SmartQuizCreate.m_orders.get(0).getquiz_set_id();

		// the results screens load only from "<rno>-<id>": an extra without '-' calls nothing
		ReplacementServer.calls.clear();
		app.open(new Intent(app.top(), SmartQuizResult.class).putExtra("rno", id));
		settle();
		assertTrue(ReplacementServer.calls.isEmpty());
		// Finishing the results screen and going back returns to the quiz list before the next
		// screen opens.
		app.top().finish();
		app.back();
		// with no attempts yet: no students, and 0 % for every question
		SmartQuizResultSang all = (SmartQuizResultSang) app.open(new Intent(app.top(), SmartQuizResultSang.class)
				.putExtra("rno", "none").putExtra("rcode", id).putExtra("rname", "전체"));
		ListView al = all.findViewById(R.id.mlist);
		// The test waits for the stats call and then settles, so the list has been built from its
		// reply; with no attempts, both rates read 0%.
		waitFor(() -> ReplacementServer.calls.contains("/ai-quiz/api/getQuizStats"));
		settle();
		assertEquals("정답률: 0%|오답률: 0%", QuizProfessorTest.line(al, 0, R.id.obtn, R.id.xbtn));
	}
}
