package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Surveys: fetched by loginActivity.getresearchdata, listed by sgrouptab2, answered in ResearchView2. */
public class SurveyTest extends AppTest {
	/** The researchnums in the local sresearch table, newest first (null before the table exists). */
	static List<String> stored() {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		try (Cursor c = db.rawQuery("select researchnum from sresearch order by researchnum desc", null)) {
			List<String> out = new ArrayList<>();
			while (c.moveToNext())
				out.add(c.getString(0));
			return out;
		} catch (RuntimeException e) {
			return null;
		} finally {
			db.close();
		}
	}

	/** On a loginActivity of the logged-in user, runs getresearchdata (public, no screen calls it) until the
	 *  surveys are stored; back on the screen below when it has finished. */
	static void fetch(AppStart app, int expected) throws Exception {
		loginActivity login = (loginActivity) app.open(new Intent(app.top(), loginActivity.class));
		login.getresearchdata();
		waitFor(() -> stored() != null && stored().size() == expected);
		settle();
		if (login.isFinishing())
			app.back();
	}

	/** The student's two surveys fetched, and their list opened. */
	static sgrouptab2 surveys(AppStart app) throws Exception {
		fetch(app, 2);
		return (sgrouptab2) app.open(new Intent(app.top(), sgrouptab2.class).putExtra("gubun", "1"));
	}

	/** The list's rows, laid out as on a tall screen. */
	static View row(ListView list, int pos) {
		View root = list.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 9000);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** Opens the survey in row pos of the list and waits for its questions. */
	static ResearchView2 open(AppStart app, sgrouptab2 tab, int pos) throws Exception {
		ListView list = tab.findViewById(R.id.mlist);
		list.performItemClick(row(list, pos), pos, pos);
		ResearchView2 view = (ResearchView2) app.follow();
		waitFor(() -> ((ListView) view.findViewById(R.id.mlist)).getAdapter() != null);
		return view;
	}

	static void pick(ResearchView2 view, int question, int box) {
		ListView list = view.findViewById(R.id.mlist);
		int id = view.getResources().getIdentifier("secheck" + box, "id", view.getPackageName());
		((CheckBox) row(list, question).findViewById(id)).performClick();
	}

	@Test
	public void studentAnswersASurveyAndDeletesAnother() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		sgrouptab2 tab = surveys(app);
		ListView list = tab.findViewById(R.id.mlist);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("강의\r\n평가", text(first, R.id.date1));
		assertEquals("보낸사람: 박지훈", text(first, R.id.idtext));
		assertEquals("자료구조 중간 강의평가", text(first, R.id.contentmtext));
		assertEquals("설문\r\n조사", text(row(list, 1), R.id.date1));

		ResearchView2 view = open(app, tab, 0);
		assertEquals("강의평가 상세", text(view.getWindow().getDecorView(), R.id.maintext));
		assertEquals("자료구조 중간 강의평가", text(view.getWindow().getDecorView(), R.id.contenttext));
		ListView questions = view.findViewById(R.id.mlist);
		assertEquals(3, questions.getAdapter().getCount());
		assertEquals("수업 시간은 잘 지켜졌습니까?", text(row(questions, 1), R.id.question));
		pick(view, 0, 2);
		pick(view, 1, 1);
		pick(view, 2, 10);
		view.findViewById(R.id.sendbtn).performClick();
		waitFor(view::isFinishing);
		app.back();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2026학년도 2학기 학생생활 만족도 조사", text(row(list, 0), R.id.contentmtext));

		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("삭제하시겠습니까?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, stored().size());
		assertNull(row(list, 0).findViewById(R.id.contentmtext)); // the "nothing here" row
		ShadowAlertDialog.reset();
		while (shadowOf(tab).getNextStartedActivity() != null)
			;
		list.performItemClick(row(list, 0), 0, 0); // opens and deletes nothing
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		assertNull(shadowOf(tab).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tab.findViewById(R.id.backbutton).performClick();
		assertTrue(tab.isFinishing());
		app.back();

		fetch(app, 1); // the answered survey is no longer the user's to answer; the deleted one comes back
		assertEquals("3", stored().get(0));
	}

	/** Each question shows one box per answer; checking a box unchecks the others of its question; sending waits
	 *  until every question has a box; what is sent (and stored) is the 1-based box of each question in order;
	 *  a survey is answered once. */
	@Test
	public void theAnswersAreTheCheckedBoxOfEachQuestion() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		sgrouptab2 tab = surveys(app);
		ResearchView2 view = open(app, tab, 1);
		assertEquals("설문 상세", text(view.getWindow().getDecorView(), R.id.maintext));
		ListView questions = view.findViewById(R.id.mlist);
		assertEquals(View.VISIBLE, row(questions, 0).findViewById(R.id.exl5).getVisibility());
		assertEquals(View.GONE, row(questions, 0).findViewById(R.id.exl6).getVisibility());
		assertEquals("아니오", text(row(questions, 1), R.id.idtext2));
		assertEquals(View.GONE, row(questions, 1).findViewById(R.id.exl3).getVisibility());

		pick(view, 0, 2);
		pick(view, 0, 4);
		assertFalse(((CheckBox) row(questions, 0).findViewById(R.id.secheck2)).isChecked());
		view.findViewById(R.id.sendbtn).performClick();
		assertEquals("응답하지 않은 문항이 있습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(view.isFinishing());
		pick(view, 1, 1);
		view.findViewById(R.id.sendbtn).performClick();
		waitFor(view::isFinishing);
		app.back();

		ResearchView2 again = (ResearchView2) app.open(new Intent(tab, ResearchView2.class).putExtra("researchnum", "3").putExtra("kind", "1"));
		waitFor(() -> ((ListView) again.findViewById(R.id.mlist)).getAdapter() != null);
		StringBuilder counts = new StringBuilder();
		for (ResearchView2.ResearchQFeed q : ResearchView2.m_orders) {
			for (ResearchView2.ResearchAFeed a : q.getanswer())
				counts.append(a.getresult_count());
			counts.append(' ');
		}
		assertEquals("00010 10 ", counts.toString());

		pick(again, 0, 1); // a second answer is refused: the screen stays open
		pick(again, 1, 2);
		again.findViewById(R.id.sendbtn).performClick();
		settle();
		assertFalse(again.isFinishing());
	}

	/** A survey that can't be shown leaves nothing to send: one no longer for the user (the server refuses it),
	 *  and one withdrawn since the list was fetched (no questions come back, nor those of the survey opened
	 *  before). */
	@Test
	public void aSurveyThatCannotBeShownHasNothingToSend() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		sgrouptab2 tab = surveys(app);
		ListView list = tab.findViewById(R.id.mlist);
		JSONArray surveys = ReplacementServer.data().getJSONArray("surveys");
		surveys.getJSONObject(1).put("targets", new JSONArray()); // "5", the first row
		list.performItemClick(row(list, 0), 0, 0);
		ResearchView2 refused = (ResearchView2) app.follow();
		settle();
		refused.findViewById(R.id.sendbtn).performClick();
		assertEquals("응답하지 않은 문항이 있습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing());
		refused.findViewById(R.id.backbutton).performClick();
		app.back();

		open(app, tab, 1).findViewById(R.id.backbutton).performClick();
		app.back();
		surveys.remove(1);
		ResearchView2 withdrawn = open(app, tab, 0);
		assertEquals(0, ((ListView) withdrawn.findViewById(R.id.mlist)).getAdapter().getCount());
		withdrawn.findViewById(R.id.sendbtn).performClick();
		settle();
		assertFalse(withdrawn.isFinishing());
		assertFalse(ReplacementServer.calls.toString().contains("aresearchresponse"));
	}

	/** A row scrolled out of sight is handed back for the question scrolled in, and shows that question's box. */
	@Test
	public void aRowUsedAgainShowsItsOwnQuestionsBox() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		sgrouptab2 tab = surveys(app);
		ListView questions = open(app, tab, 0).findViewById(R.id.mlist);
		View first = row(questions, 0);
		((CheckBox) first.findViewById(R.id.secheck2)).performClick();
		View third = questions.getAdapter().getView(2, first, questions);
		assertFalse(((CheckBox) third.findViewById(R.id.secheck2)).isChecked());
		View back = questions.getAdapter().getView(0, third, questions);
		assertTrue(((CheckBox) back.findViewById(R.id.secheck2)).isChecked());
		assertEquals(Color.parseColor("#1DAADD"), ((ColorDrawable) back.findViewById(R.id.exl2).getBackground()).getColor());
	}
}
