package com.dalnofen.dhc_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/** The quiz tests' common steps: the professor's quiz list and quiz making, changing users, following screens. */
public abstract class QuizTest extends AppTest {
	static final String TEXT = "자료구조는 데이터를 효율적으로 저장하는 방법이다. 스택은 나중에 넣은 데이터를 먼저 꺼낸다. "
			+ "큐는 먼저 넣은 데이터를 먼저 꺼낸다. 트리는 계층 구조를 표현한다. 그래프는 정점과 간선으로 이루어진다.";

	AppStart app;

	/** Waits for the next started screen of class cls and opens it (the main screen may start others meanwhile). */
	<T extends Activity> T follow(Class<T> cls) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(app.top()).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					return (next[0] = i) != null;
			return false;
		});
		return cls.cast(app.open(next[0]));
	}

	/** prof1 from the app's start, then the main screen's quiz button: SmartQuizCreate with its list loaded. */
	SmartQuizCreate quizList() throws Exception {
		app = loggedIn("prof1", "prof1pw");
		app.top().findViewById(R.id.pmenu8btn).performClick();
		SmartQuizCreate c = follow(SmartQuizCreate.class);
		waitFor(() -> SmartQuizCreate.m_orders != null);
		return c;
	}

	/** The rows of the list as "title|type label and date". */
	static String row(SmartQuizCreate c, int i) {
		ListView lv = c.findViewById(R.id.mlist);
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.nametext)).getText() + "|" + ((TextView) v.findViewById(R.id.setext)).getText();
	}

	/** SmartQuizWrite from the create button: title, type (spinner index), a source tab filled by fill, then make. */
	void make(SmartQuizCreate c, String title, int type, int tab, java.util.function.Consumer<SmartQuizWrite> fill)
			throws Exception {
		int before = SmartQuizCreate.m_orders.size();
		c.findViewById(R.id.pbutton).performClick();
		SmartQuizWrite w = follow(SmartQuizWrite.class);
		((EditText) w.findViewById(R.id.subjectedit)).setText(title);
		((Spinner) w.findViewById(R.id.list1)).setSelection(type);
		w.findViewById(tab).performClick();
		fill.accept(w);
		settle();
		w.findViewById(R.id.pbutton1).performClick();
		waitFor(w::isFinishing);
		app.back();
		waitFor(() -> SmartQuizCreate.m_orders.size() == before + 1);
	}

	void makeFromText(SmartQuizCreate c, String title, int type) throws Exception {
		make(c, title, type, R.id.tebtn1, w -> ((EditText) w.findViewById(R.id.contentedit)).setText(TEXT));
	}

	static JSONArray state(String key) {
		return ReplacementServer.data().optJSONArray(key);
	}

	/** A call to the quiz server as another device of the app makes it (e.g. a professor's or another student's). */
	static JSONObject post(String path, String token, JSONObject body) throws Exception {
		HttpURLConnection h = (HttpURLConnection) new URL("http://127.0.0.1:18080/ai-quiz/api/" + path).openConnection();
		h.setDoOutput(true);
		h.setRequestProperty("Authorization", "Bearer " + token);
		h.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** prof1's own device makes and saves a set of type from TEXT (the calls of SmartQuizCreate and SmartQuizWrite). */
	static String setFromProf1Device(String type) throws Exception {
		String t = post("memberCheck", "", new JSONObject().put("params", new JSONObject().put("userInfo",
				new JSONObject().put("myInfo", new JSONObject().put("user_id", "prof1"))))).getString("Bearer");
		JSONObject made = post("content", t, new JSONObject().put("params", new JSONObject().put("problemDesc", TEXT)
				.put("problemType", type).put("difficultyLevel", "중간").put("problemNum", "5")));
		post("saves", t, new JSONObject().put("params", new JSONObject().put("userId", "prof1")
				.put("quiz_set_id", made.getString("quiz_set_id")).put("quiz_title", "퀴즈 " + type)
				.put("quiz_data", made.getJSONObject("quiz_data"))));
		return made.getString("quiz_set_id");
	}
}
