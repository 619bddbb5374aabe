/*
 * Runs the professor's quiz screens under Robolectric against ReplacementServer. Quizzes are made
 * from typed text, a video link and a picked file, then listed, previewed, deleted, shared as a
 * code and a QR image, sent to a class session and scored from student attempts posted straight to
 * the server. Each test starts from quizList, drives the screens with clicks, moves between
 * activities with follow and app.back, and checks both the views and the server's stored state
 * read through state. The Documents provider answers the file picker's queries, and the static
 * helpers pick, attempt and line are shared, as QuizRulesTest calls line.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The professor's quiz jobs from the main screen's quiz button: list, make, preview, delete, share. */
public class QuizProfessorTest extends QuizTest {
	/**
	 * The file picker's answer: a document (its name) and the media provider's files table (_id 7 is file, 8 a path
	 * that can't be read), queried by the selection given as MediaStore is.
	 */
	public static class Documents extends ContentProvider {
		/**
		 * Each test sets this before it registers the provider, and query reads its name and path,
		 * so it must be non-null before any pick.
		 */
		static File file;

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// The media authority builds a fresh in-memory database on every query, so rows never
			// carry over between calls. The caller's projection, selection, arguments and sort are
			// applied as given, so an id with no row, such as 9, yields an empty cursor.
			if (uri.getAuthority().equals("media")) {
				SQLiteDatabase db = SQLiteDatabase.create(null);
				db.execSQL("create table files(_id INTEGER PRIMARY KEY, _data TEXT)");
				// Row 7 holds the test file's path; row 8 names locked.txt, which no test here
				// writes, and job2 picks it to get a path that can't be read.
				db.execSQL("insert into files values(7, ?), (8, '/storage/emulated/0/Download/locked.txt')", new Object[] { file.getPath() });
				return db.query("files", p, s, a, null, null, o);
			}
			// Every other authority, the documents and external storage ones alike, answers with
			// one row holding the file's display name and path, whatever the uri or selection.
			MatrixCursor m = new MatrixCursor(new String[] { "_display_name", "_data" });
			m.addRow(new Object[] { file.getName(), file.getPath() });
			return m;
		}

		/**
		 * Only query matters to these tests; the other methods have no effect, and getType reports
		 * plain text for every uri.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return "text/plain"; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void job1and2_listAndMakeFromTextVideoAndFile() throws Exception {
		// Every test starts from the quiz list screen reached through quizList.
		SmartQuizCreate c = quizList();
		// By the time the list is reached a non-empty aitoken is held, and the static m_orders is
		// empty, so the list counts below start from zero.
		assertTrue(Xidstory_main.aitoken.length() > 0);
		assertEquals(0, SmartQuizCreate.m_orders.size());

		makeFromText(c, "3주차 자료구조", 0);
		make(c, "강의 영상", 1, R.id.tebtn3,
				w -> ((EditText) w.findViewById(R.id.urledit)).setText("https://www.youtube.com/watch?v=queue2stack"));
		// The temp file holds TEXT in UTF-8. Both authorities are registered before pick, because
		// the picked uri is a media document whose id 7 is then looked up in the media files
		// table.
		Documents.file = File.createTempFile("week", ".txt");
		Files.write(Documents.file.toPath(), TEXT.getBytes(StandardCharsets.UTF_8));
		Robolectric.setupContentProvider(Documents.class, "com.android.providers.media.documents");
		Robolectric.setupContentProvider(Documents.class, "media");
		// The last argument sets up the write screen after the source button is pressed; here it
		// answers the file picker with document 7.
		make(c, "파일 퀴즈", 2, R.id.tebtn2, w -> pick(w, Uri.parse("content://com.android.providers.media.documents/document/document:7")));

		// newest first, the type label from the set's type
		assertTrue(row(c, 0).startsWith("파일 퀴즈|주관식   "));
		// The type labels are padded with spaces to six characters, so each expected prefix
		// includes its trailing spaces.
		assertTrue(row(c, 1).startsWith("강의 영상|참/거짓  "));
		assertTrue(row(c, 2).startsWith("3주차 자료구조|객관식   "));
		// state reads the server's stored sets in creation order, oldest first, which is the
		// reverse of the list rows above.
		JSONArray sets = state("quizSets");
		assertEquals(3, sets.length());
		// questions made from the text: 5 (the count spinner's default), a sentence with a blank
		JSONObject q = sets.getJSONObject(0).getJSONObject("quiz_data");
		assertEquals(5, q.length());
		// Each set records the professor who made it as its owner.
		assertEquals("prof1", sets.getJSONObject(0).getString("owner"));
		assertTrue(q.getJSONObject("1").getString("question").contains("____"));
		// Each text question carries four options, a to d.
		assertEquals(4, q.getJSONObject("1").getJSONObject("options").length());
		// The video set's first question contains the word youtube, so the URL typed into urledit
		// reached the question maker.
		assertTrue(sets.getJSONObject(1).getJSONObject("quiz_data").getJSONObject("1").getString("question").contains("youtube"));
		JSONObject f = sets.getJSONObject(2).getJSONObject("quiz_data").getJSONObject("1");
		// The file set's first question blanks the word 자료구조는 and keeps that word as the correct
		// answer, so the file's text was read and used.
		assertEquals("____ 데이터를 효율적으로 저장하는 방법이다", f.getString("question"));
		assertEquals("자료구조는", f.getString("correct"));
	}

	/** The file picker of w answers doc. */
	static void pick(SmartQuizWrite w, Uri doc) {
		// Clicking the file button must start an ACTION_OPEN_DOCUMENT request for a result. The
		// shadow then feeds doc back as an OK result, and the file field must show
		// Documents.file's name, which shows the screen resolved doc through the Documents
		// provider.
		w.findViewById(R.id.filebtn).performClick();
		Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
		assertEquals(Documents.file.getName(), ((EditText) w.findViewById(R.id.fileedit)).getText().toString());
	}

	@Test
	public void job2_quotedTextsAndFilesOfTheStorage() throws Exception {
		SmartQuizCreate c = quizList();
		// The quoted word comes first, so the question maker blanks it inside its quote marks.
		String quoted = "스택은 \"후입선출\" 구조이다. " + TEXT;
		make(c, "따옴표 글", 0, R.id.tebtn1, w -> ((EditText) w.findViewById(R.id.contentedit)).setText(quoted));
		// a file of the device's storage, as its own provider names it ("primary:<path>")
		Documents.file = new File(Environment.getExternalStorageDirectory(), "Download/quoted.txt");
		Documents.file.getParentFile().mkdirs();
		Files.write(Documents.file.toPath(), quoted.getBytes(StandardCharsets.UTF_8));
		// All three authorities answer with the same provider class, so whichever one the screen
		// queries, it sees the same file.
		Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
		Robolectric.setupContentProvider(Documents.class, "com.android.providers.media.documents");
		Robolectric.setupContentProvider(Documents.class, "media");
		make(c, "저장소 파일", 2, R.id.tebtn2,
				w -> pick(w, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/quoted.txt")));
		// The typed set and the set from the storage file give the same first question, so a file
		// keeps its quote marks just as typed text does.
		for (int i = 0; i < 2; i++)
			assertEquals("스택은 \"____\" 구조이다", state("quizSets").getJSONObject(i).getJSONObject("quiz_data").getJSONObject("1").getString("question"));

		// media documents with no path (no row) or a path that can't be read: the professor is told, nothing is sent
		c.findViewById(R.id.pbutton).performClick();
		// A third set is started but never completes: each pick below still shows the file name,
		// yet the send click must be refused.
		SmartQuizWrite w = follow(SmartQuizWrite.class);
		((EditText) w.findViewById(R.id.subjectedit)).setText("못 읽는 파일");
		w.findViewById(R.id.tebtn2).performClick();
		for (String doc : new String[] { "document:9", "document:8" }) {
			pick(w, Uri.parse("content://com.android.providers.media.documents/document/" + doc));
			// The toast and the call log are reset inside the loop, so each pass judges only its
			// own click.
			ShadowToast.reset();
			ReplacementServer.calls.clear();
			w.findViewById(R.id.pbutton1).performClick();
			settle();
			assertEquals("파일을 선택해 주세요", ShadowToast.getTextOfLatestToast());
			assertTrue(ReplacementServer.calls.isEmpty());
		}
		// Still two sets, so neither refused pick reached the server.
		assertEquals(2, state("quizSets").length());
	}

	@Test
	public void job3_tapPreviewsWithAnswersLongPressDeletes() throws Exception {
		SmartQuizCreate c = quizList();
		makeFromText(c, "미리보기", 0);
		makeFromText(c, "지울 퀴즈", 1);
		ListView lv = c.findViewById(R.id.mlist);

		// Row 1 is the older set, 미리보기, because the list is newest first; tapping it opens a
		// preview whose send button is hidden.
		shadowOf(lv).performItemClick(1);
		SmartQuiz preview = follow(SmartQuiz.class);
		assertEquals(View.GONE, preview.findViewById(R.id.sendbtn).getVisibility());
		ListView qs = preview.findViewById(R.id.mlist);
		assertEquals(5, qs.getAdapter().getCount());
		JSONObject q1 = state("quizSets").getJSONObject(0).getJSONObject("quiz_data").getJSONObject("1");
		View r = qs.getAdapter().getView(0, null, qs);
		assertEquals("1." + q1.getString("question"), ((TextView) r.findViewById(R.id.question)).getText().toString());
		// correct is a letter from a to d, so subtracting 'a' gives the index of the one box that
		// must be checked: 'c' gives 2, so only secheck3 is checked.
		int right = q1.getString("correct").charAt(0) - 'a';
		int[] boxes = { R.id.secheck1, R.id.secheck2, R.id.secheck3, R.id.secheck4 };
		for (int i = 0; i < 4; i++)
			assertEquals(i == right, ((CheckBox) r.findViewById(boxes[i])).isChecked());
		preview.findViewById(R.id.backbutton).performClick();
		app.back();
		// After going back, the test waits until m_orders holds both sets again before the long
		// press reads the list.
		waitFor(() -> SmartQuizCreate.m_orders.size() == 2);

		// Long-pressing row 0, the newest set, and confirming deletes it. Only the preview set is
		// left, both in the list and on the server.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> SmartQuizCreate.m_orders.size() == 1);
		assertEquals("미리보기", SmartQuizCreate.m_orders.get(0).gettitle());
		assertEquals(1, state("quizSets").length());
	}

	@Test
	public void job4_shareShowsCodeAndQrOfSolveUrl() throws Exception {
		SmartQuizCreate c = quizList();
		makeFromText(c, "공유", 0);
		ListView lv = c.findViewById(R.id.mlist);
		View r = lv.getAdapter().getView(0, null, lv);
		// Outside a class session the row's button line stays hidden, while the share button
		// sebutton1 can still be clicked.
		assertEquals(View.GONE, r.findViewById(R.id.btnline).getVisibility());
		r.findViewById(R.id.sebutton1).performClick();
		SmartQuizQr qr = follow(SmartQuizQr.class);

		// The share URL is the server's solveqr path followed by the set id, and both the code
		// text and the edit field must show it.
		String id = SmartQuizCreate.m_orders.get(0).getquiz_set_id(), url = "http://127.0.0.1:18080/ai-quiz/solveqr/" + id;
		assertEquals("공유코드 :" + id, ((TextView) qr.findViewById(R.id.codetext)).getText().toString());
		assertEquals(url, ((EditText) qr.findViewById(R.id.codeedit)).getText().toString());
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrimage)).getDrawable()).getBitmap();
		// getPixels fills px row by row, which is the width-by-height ARGB layout
		// RGBLuminanceSource expects; ZXing then decodes the image back to check that it encodes
		// exactly the URL.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
	}

	/** A student's attempt from their own device, as SmartQuizNew posts it: the first right answers right, the rest not. */
	static void attempt(String id, String student, JSONObject quiz, int right) throws Exception {
		// Builds one submission entry per question, numbered from 1 like quiz_data. The wrong
		// answer is the letter after correct, wrapping within a to d, so it always differs:
		// correct 'd' gives ('d'-'a'+1)%4 = 0, which is 'a'.
		JSONObject sub = new JSONObject();
		for (int n = 1; n <= quiz.length(); n++) {
			JSONObject q = quiz.getJSONObject(String.valueOf(n));
			String correct = q.getString("correct"), wrong = String.valueOf((char) ('a' + (correct.charAt(0) - 'a' + 1) % 4));
			sub.put(String.valueOf(n), new JSONObject().put("no", String.valueOf(n)).put("question", q.getString("question"))
					.put("options", q.getJSONObject("options")).put("correct", correct).put("answerSelected", "true")
					.put("answer", n <= right ? correct : wrong));
		}
		// The score is right times 20, so five questions give a score out of 100; the attempt is
		// posted straight to the server's attempts path, with no screen involved.
		post("attempts", "", new JSONObject().put("params", new JSONObject().put("quiz_set_id", id).put("student_id", student)
				.put("submission", sub).put("score", String.valueOf(right * 20))));
	}

	/** Texts of the views ids in row i of a list (header rows count). */
	static String line(ListView lv, int i, int... ids) {
		// getView gets no recycled view, so each call builds a fresh row. The texts are joined
		// with '|', for example nametext and jtext of the total row give 전체|80점.
		View v = lv.getAdapter().getView(i, null, lv);
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
		return sb.toString();
	}

	@Test
	public void job9_resultsPerStudentAndPerQuestion() throws Exception {
		SmartQuizCreate c = quizList();
		makeFromText(c, "결과", 0);
		String id = SmartQuizCreate.m_orders.get(0).getquiz_set_id();
		JSONObject quiz = state("quizSets").getJSONObject(0).getJSONObject("quiz_data");
		// Three right answers out of five score 60 and five out of five score 100, so the 전체 row
		// averages (60+100)/2 = 80.
		attempt(id, "김민준(stud1)", quiz, 3);
		attempt(id, "이서연(stud2)", quiz, 5);

		// The rno extra is the session number, a dash and the set id; the results screen loads
		// only from that form, as QuizRulesTest checks.
		SmartQuizResult r = (SmartQuizResult) app.open(new Intent(app.top(), SmartQuizResult.class).putExtra("rno", "7101101-" + id));
		ListView lv = r.findViewById(R.id.mlist);
		// Three rows: the total first, then one row per student in the order their attempts were
		// posted.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		assertEquals("전체|80점", line(lv, 0, R.id.nametext, R.id.jtext));
		assertEquals("김민준(stud1)|60점", line(lv, 1, R.id.nametext, R.id.jtext));
		assertEquals("이서연(stud2)|100점", line(lv, 2, R.id.nametext, R.id.jtext));
		// The screen also stores the scores in the local score_list table; ordered by sun, the
		// first row is the first student at 60.
		try (Cursor q = r.openOrCreateDatabase("xid_menu", 0, null).rawQuery("select student_id,score from score_list order by sun", null)) {
			assertTrue(q.moveToFirst());
			assertEquals("김민준(stud1) 60", q.getString(0) + " " + q.getString(1));
		}

		// one student's answers: right, or wrong with the answer given
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.sebutton).performClick();
		SmartQuizResultSang one = follow(SmartQuizResultSang.class);
		ListView ol = one.findViewById(R.id.mlist);
		// The first student got only questions 1 to 3 right, so the answer to question 4 is the
		// wrong letter from attempt, and row 3 must show it after the wrong mark.
		String given = new JSONObject(state("quizAttempts").getJSONObject(0).getJSONObject("submission").toString())
				.getJSONObject("4").getString("answer");
		waitFor(() -> ol.getAdapter() != null && line(ol, 3, R.id.xbtn).equals("오답    응답:" + given));
		assertEquals("정답|오답   ", line(ol, 0, R.id.obtn, R.id.xbtn));
		AppStart.picture(one, "quiz-result-student");
		one.findViewById(R.id.backbutton).performClick();
		app.back();

		// everyone: the share of right answers per question
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.sebutton).performClick();
		SmartQuizResultSang all = follow(SmartQuizResultSang.class);
		ListView al = all.findViewById(R.id.mlist);
		// One of the two students got question 4 right, so its share is 50%; both got question 1
		// right, giving 100% right and 0% wrong.
		waitFor(() -> al.getAdapter() != null && line(al, 3, R.id.obtn).equals("정답률: 50%"));
		assertEquals("정답률: 100%|오답률: 0%", line(al, 0, R.id.obtn, R.id.xbtn));
		AppStart.picture(all, "quiz-result-all");
		all.findViewById(R.id.backbutton).performClick();
		app.back();

		// SmartQuizResult2: the percentages per question and the score list as a header
		SmartQuizResult2 r2 = (SmartQuizResult2) app.open(new Intent(app.top(), SmartQuizResult2.class).putExtra("rno", "7101101-" + id));
		ListView l2 = r2.findViewById(R.id.mlist);
		// The score list is the single header row, so question n sits at index n: index 4 is
		// question 4 at 50% and index 1 is question 1 at 100%.
		waitFor(() -> l2.getHeaderViewsCount() == 1);
		// The header puts every student in one text and every score in another, with each line
		// ending in a newline.
		assertEquals("김민준(stud1)\n이서연(stud2)\n|60점\n100점\n", line(l2, 0, R.id.nametext, R.id.scoretext));
		assertEquals(" 정답률 : 50%   오답률 : 50%", line(l2, 4, R.id.gutext));
		assertEquals(" 정답률 : 100%   오답률 : 0%", line(l2, 1, R.id.gutext));
		try (Cursor q = r2.openOrCreateDatabase("xid_menu", 0, null).rawQuery("select student_id,score from score_list order by sun", null)) {
			assertTrue(q.moveToFirst());
			assertEquals("김민준(stud1) 60", q.getString(0) + " " + q.getString(1));
		}
		AppStart.picture(r2, "quiz-result2");
	}

	/** Before anyone has answered, the results list has the "전체" row alone, at 0점. */
	@Test
	public void job9_resultsBeforeTheFirstAttempt() throws Exception {
		SmartQuizCreate c = quizList();
		makeFromText(c, "응시 전", 0);
		String id = SmartQuizCreate.m_orders.get(0).getquiz_set_id();
		SmartQuizResult r = (SmartQuizResult) app.open(new Intent(app.top(), SmartQuizResult.class).putExtra("rno", "7101101-" + id));
		ListView lv = r.findViewById(R.id.mlist);
		// With no attempts the adapter is still set and holds one row, the total at zero points.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("전체|0점", line(lv, 0, R.id.nametext, R.id.jtext));
	}

	@Test
	public void job5_pushToAClassSession() throws Exception {
		SmartQuizCreate c = quizList();
		makeFromText(c, "배포", 0);
		String id = SmartQuizCreate.m_orders.get(0).getquiz_set_id();
		c.findViewById(R.id.backbutton).performClick();
		app.back();
		// as the professor's class screen would open it, for prof1's session 7101101 (자료구조, week 1)
		SmartQuizCreate forClass = (SmartQuizCreate) app.open(new Intent(app.top(), SmartQuizCreate.class).putExtra("rno", "7101101"));
		ListView lv = forClass.findViewById(R.id.mlist);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		View r = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.VISIBLE, r.findViewById(R.id.btnline).getVisibility());
		r.findViewById(R.id.bebutton).performClick();
		// The confirmation dialog only appears once the server has answered, so the test waits for
		// a showing dialog instead of settling once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("학생들에게 퀴즈가 배포되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Sending appends the set id to the session's comma-separated detail and records a push
		// whose sfnum is the session number, a dash and the id.
		assertEquals("1,30,90,0,0,0,0,0,0,0,0,0," + id,
				ReplacementServer.data().getJSONObject("sessions").getJSONObject("7101101").getString("detail"));
		JSONObject push = state("quizPushes").getJSONObject(0);
		assertEquals("7101101", push.getString("sugang_week_info_num"));
		assertEquals("7101101-" + id, push.getString("sfnum"));
		assertEquals("prof1", push.getString("sender"));
		// and the professor's device notes the quiz of the session
		try (Cursor q = forClass.openOrCreateDatabase("xid_menu", 0, null).rawQuery("select rcode,rcheck from xidsmartquiz where rno=?",
				new String[] { "7101101" })) {
			assertTrue(q.moveToFirst());
			// rcode is the set id and rcheck is 0, so joined they read as the id followed by 0.
			assertEquals(id + "0", q.getString(0) + q.getString(1));
		}
	}
}
