/*
 * Stand-in: part of the replacement for the app's servers (see ReplacementServer). The AI-quiz server (aiquizurl):
 * memberCheck (a Bearer token for a professor), select / delete / saves (the token user's quiz sets), content / video
 * / upload (a new set made from the given text by the rule in make()), sharing (a set by its code, for anyone),
 * attempts (a student's submission), takequiz and getQuizStats (the stored attempts of a set, for its owner); and on
 * the roll book server e_d_new/client_send_push (the quiz push to a class session, recorded).
 * State in the data file: "quizSets" [{quiz_set_id, type, title, owner, created, quiz_data{"1".."N"}}],
 * "quizAttempts" [{quiz_set_id, student_id, submission, score, created}], "quizPushes" (the pushes sent).
 * A made set stays pending (in memory) until /api/saves gives it its title.
 */
package com.dalnofen.dhc_abookn.server;

import static com.dalnofen.dhc_abookn.server.ReplacementServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class QuizEndpoints {
	/** Bearer token -> user id */
	static final Map<String, String> tokens = new HashMap<>();
	/** quiz_set_id -> a made set not yet saved */
	static final Map<String, JSONObject> pending = new HashMap<>();

	static void register() {
		tokens.clear();
		pending.clear();
		on("ai-quiz", "api/memberCheck", false, false, QuizEndpoints::memberCheck);
		on("ai-quiz", "api/select", false, false, QuizEndpoints::select);
		on("ai-quiz", "api/delete", false, false, QuizEndpoints::delete);
		on("ai-quiz", "api/content", false, false, c -> made(c, c.json().getJSONObject("params"), false));
		on("ai-quiz", "api/video", false, false, c -> made(c, c.json().getJSONObject("params"), true));
		on("ai-quiz", "api/upload", false, false, QuizEndpoints::upload);
		on("ai-quiz", "api/saves", false, false, QuizEndpoints::saves);
		on("ai-quiz", "api/sharing", false, false, QuizEndpoints::sharing);
		on("ai-quiz", "api/attempts", false, false, QuizEndpoints::attempts);
		on("ai-quiz", "api/takequiz", false, false, QuizEndpoints::takequiz);
		on("ai-quiz", "api/getQuizStats", false, false, QuizEndpoints::stats);
		for (String roll : new String[] { "roll2", "roll3" })
			on(roll, "e_d_new/client_send_push", true, true, QuizEndpoints::sendPush);
	}

	/** The token's user id; a call that needs one fails (HTTP 500) without it. */
	static String owner(Call c) {
		String h = c.ex.getRequestHeaders().getFirst("Authorization");
		String id = h == null ? null : tokens.get(h.replaceFirst("^Bearer ?", ""));
		if (id == null) throw new IllegalStateException("no quiz token");
		return id;
	}

	/** The saved set id, owned by the token's user when owned is given. */
	static JSONObject set(String id, String owned) {
		JSONObject s = find("quizSets", "quiz_set_id", id);
		if (s == null || owned != null && !s.optString("owner").equals(owned)) throw new IllegalStateException("no quiz set " + id);
		return s;
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", "ok");
	}

	/** memberCheck: params.userInfo.myInfo.user_id (the login id) -> {"Bearer": token}. */
	static Object memberCheck(Call c) throws JSONException {
		JSONObject me = c.json().getJSONObject("params").getJSONObject("userInfo").getJSONObject("myInfo");
		JSONObject u = user(me.optString("user_id"));
		if (u == null) return new JSONObject().put("Bearer", "");
		String t = token();
		tokens.put(t, u.optString("id"));
		return new JSONObject().put("Bearer", t);
	}

	/** select (no body): the token user's sets, newest first. */
	static Object select(Call c) throws JSONException {
		String id = owner(c);
		JSONArray out = new JSONArray(), all = recorded("quizSets");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject s = all.getJSONObject(i);
			if (s.optString("owner").equals(id))
				out.put(new JSONObject().put("created", s.optString("created")).put("quiz_set_id", s.optString("quiz_set_id"))
						.put("title", s.optString("title")).put("type", s.optString("type")));
		}
		return out;
	}

	/** delete {quiz_set_id}: the token user's set goes. */
	static Object delete(Call c) throws JSONException {
		JSONObject s = set(c.json().optString("quiz_set_id"), owner(c));
		JSONArray all = recorded("quizSets");
		for (int i = 0; i < all.length(); i++)
			if (all.get(i) == s) {
				all.remove(i);
				break;
			}
		return ok();
	}

	/** upload: multipart problemFile (its text is the source) + problemType, difficultyLevel, problemNum, problemLng. */
	static Object upload(Call c) throws JSONException {
		String type = c.ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) throw new IllegalStateException("not multipart");
		JSONObject p = new JSONObject();
		for (String part : c.body.split("--" + type.substring(b + 9).trim())) {
			int head = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
			if (head < 0 || n < 0 || n > head) continue;
			String name = part.substring(n + 6, part.indexOf('"', n + 6)), value = part.substring(head + 4);
			p.put(name.equals("problemFile") ? "problemDesc" : name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
		}
		if (!p.has("problemDesc")) throw new IllegalStateException("no file");
		return made(c, p, false);
	}

	/** content / video / upload: a new pending set made from problemDesc -> {quiz_set_id, quiz_data}. */
	static Object made(Call c, JSONObject p, boolean link) throws JSONException {
		String owner = owner(c), text = p.optString("problemDesc");
		int num;
		try {
			num = Integer.parseInt(p.optString("problemNum"));
		} catch (NumberFormatException e) {
			num = 5;
		}
		String level = p.optString("difficultyLevel"), type = p.optString("problemType");
		// a video link has no text of its own here: its words (host, path, query) are the text
		JSONObject q = make(link ? text.replaceAll("[^\\p{L}\\p{N}]+", " ") : text, type, num,
				level.equals("쉬움") ? 3 : level.equals("어려움") ? 5 : 4);
		if (q.length() == 0) throw new IllegalStateException("too little text for a quiz");
		String id;
		do
			id = "q" + token().substring(0, 10);
		while (pending.containsKey(id) || find("quizSets", "quiz_set_id", id) != null);
		pending.put(id, new JSONObject().put("quiz_set_id", id).put("type", type).put("owner", owner));
		return new JSONObject().put("quiz_set_id", id).put("quiz_data", q);
	}

	/**
	 * The rule: the text's sentences, each with its words longest first; question k takes sentence k (cycling) and
	 * its next longest word. type3 blanks that word (the answer); type2 states the sentence as it is (True, odd k) or
	 * with that word swapped for another word of the text (False, even k); type1 blanks it and offers it among other
	 * words of the text (options a.., the right one at a place that moves with k).
	 */
	static JSONObject make(String text, String type, int num, int options) throws JSONException {
		List<String[]> sentences = new ArrayList<>();
		LinkedHashSet<String> words = new LinkedHashSet<>();
		for (String s : text.split("[.?!。\\r\\n]+")) {
			String[] w = s.trim().split("\\s+");
			if (w[0].isEmpty()) continue;
			sentences.add(w);
			for (String x : w)
				if (core(x).length() > 1) words.add(core(x));
		}
		List<String> others = new ArrayList<>(words);
		others.sort((x, y) -> y.length() - x.length());
		JSONObject out = new JSONObject();
		int k = 0;
		for (int rank = 0; k < num && rank < 50; rank++)
			for (int si = 0; si < sentences.size() && k < num; si++) {
				String[] w = sentences.get(si);
				List<Integer> order = new ArrayList<>();
				for (int i = 0; i < w.length; i++)
					if (core(w[i]).length() > 1) order.add(i);
				order.sort((x, y) -> core(w[y]).length() - core(w[x]).length());
				if (rank >= order.size()) continue;
				int at = order.get(rank);
				String word = core(w[at]);
				List<String> pick = new ArrayList<>();
				for (int i = 0; i < others.size() && pick.size() < options - 1; i++) {
					String o = others.get((i + k) % others.size());
					if (!o.equals(word)) pick.add(o);
				}
				JSONObject q = new JSONObject().put("no", String.valueOf(k + 1));
				if (type.equals("type2")) {
					boolean swap = k % 2 == 1 && !pick.isEmpty();
					q.put("question", sentence(w, at, swap ? pick.get(0) : word)).put("correct", swap ? "False" : "True");
				} else if (type.equals("type1")) {
					if (pick.isEmpty()) continue;
					int right = k % (pick.size() + 1);
					pick.add(right, word);
					JSONObject opt = new JSONObject();
					for (int i = 0; i < pick.size(); i++)
						opt.put(String.valueOf((char) ('a' + i)), pick.get(i));
					q.put("question", sentence(w, at, "____")).put("options", opt).put("correct", String.valueOf((char) ('a' + right)));
				} else
					q.put("question", sentence(w, at, "____")).put("correct", word);
				out.put(String.valueOf(++k), q);
			}
		return out;
	}

	/** A word without the punctuation around it. */
	static String core(String w) {
		return w.replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
	}

	/** The sentence with word at put in place of its core. */
	static String sentence(String[] w, int at, String put) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < w.length; i++)
			sb.append(i > 0 ? " " : "").append(i == at ? w[i].replace(core(w[i]), put) : w[i]);
		return sb.toString();
	}

	/** saves: params {userId, quiz_set_id, quiz_explanation, quiz_title, quiz_data} -> the pending set is kept. */
	static Object saves(Call c) throws JSONException {
		JSONObject p = c.json().getJSONObject("params");
		JSONObject s = pending.get(p.optString("quiz_set_id"));
		JSONObject q = p.optJSONObject("quiz_data");
		if (s == null || !s.optString("owner").equals(owner(c)) || q == null || q.length() == 0)
			throw new IllegalStateException("nothing to save");
		pending.remove(s.optString("quiz_set_id"));
		s.put("title", p.optString("quiz_title")).put("created", LoginEndpoints.now("yyyy-MM-dd HH:mm")).put("quiz_data", q);
		recorded("quizSets").put(s);
		return ok();
	}

	/** sharing {quiz_set_id} (any caller) -> {quiz_type, quiz_output}; an unknown code has no questions. */
	static Object sharing(Call c) throws JSONException {
		JSONObject s = find("quizSets", "quiz_set_id", c.json().optString("quiz_set_id"));
		if (s == null) return new JSONObject().put("quiz_type", "").put("quiz_output", new JSONObject());
		return new JSONObject().put("quiz_type", s.optString("type")).put("quiz_output", s.opt("quiz_data"));
	}

	/** attempts: params {quiz_set_id, student_id, submission, score} (any caller) -> stored. */
	static Object attempts(Call c) throws JSONException {
		JSONObject p = c.json().getJSONObject("params");
		set(p.optString("quiz_set_id"), null);
		recorded("quizAttempts").put(new JSONObject().put("quiz_set_id", p.optString("quiz_set_id"))
				.put("student_id", p.optString("student_id")).put("submission", p.optJSONObject("submission"))
				.put("score", p.optString("score")).put("created", LoginEndpoints.now("yyyy-MM-dd HH:mm:ss")));
		return ok();
	}

	static List<JSONObject> attemptsOf(Call c) throws JSONException {
		String id = set(c.json().optString("quiz_set_id"), owner(c)).optString("quiz_set_id");
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = recorded("quizAttempts");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).optString("quiz_set_id").equals(id)) out.add(all.getJSONObject(i));
		return out;
	}

	/** takequiz {quiz_set_id, type} (owner) -> parallel arrays score, student_id, submission of every attempt. */
	static Object takequiz(Call c) throws JSONException {
		JSONArray score = new JSONArray(), student = new JSONArray(), sub = new JSONArray();
		for (JSONObject a : attemptsOf(c)) {
			score.put(a.optString("score"));
			student.put(a.optString("student_id"));
			sub.put(a.opt("submission"));
		}
		return new JSONObject().put("score", score).put("student_id", student).put("submission", sub);
	}

	/** getQuizStats {quiz_set_id, type} (owner) -> per question "1".."N": whole percentages of right answers. */
	static Object stats(Call c) throws JSONException {
		List<JSONObject> all = attemptsOf(c);
		JSONObject q = set(c.json().optString("quiz_set_id"), null).optJSONObject("quiz_data"), out = new JSONObject();
		for (int n = 1; q != null && q.has(String.valueOf(n)); n++) {
			String key = String.valueOf(n), correct = q.getJSONObject(key).optString("correct");
			int right = 0;
			for (JSONObject a : all) {
				JSONObject s = a.optJSONObject("submission");
				if (s != null && s.optJSONObject(key) != null && s.optJSONObject(key).optString("answer").equals(correct)) right++;
			}
			int pct = all.isEmpty() ? 0 : Math.round(100f * right / all.size());
			out.put(key, new JSONObject().put("correct_percentage", String.valueOf(pct))
					.put("incorrect_percentage", String.valueOf(all.isEmpty() ? 0 : 100 - pct)).put("total", String.valueOf(all.size())));
		}
		return out;
	}

	/** e_d_new/client_send_push: key = enc({sugang_week_info_num, target, data{fcm{data{msg, sfnum}}}}) -> recorded. */
	static Object sendPush(Call c) throws JSONException {
		JSONObject req = c.decForm("key");
		JSONObject d = req.optJSONObject("data");
		d = d == null || d.optJSONObject("fcm") == null ? null : d.getJSONObject("fcm").optJSONObject("data");
		if (req.optString("sugang_week_info_num").isEmpty() || d == null) return LoginEndpoints.xidedu("ParamError");
		recorded("quizPushes").put(new JSONObject().put("sugang_week_info_num", req.optString("sugang_week_info_num"))
				.put("target", req.optString("target")).put("sender", c.user.optString("id"))
				.put("msg", d.optString("msg")).put("sfnum", d.optString("sfnum"))
				.put("sent", LoginEndpoints.now("yyyyMMddHHmmss")));
		return LoginEndpoints.xidedu("Ok");
	}
}
