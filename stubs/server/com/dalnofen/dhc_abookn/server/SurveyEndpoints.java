/*
 * Stand-in: part of the replacement for the app's servers (see ReplacementServer). The research server
 * (researchurl): aresearchuserlist (loginActivity.getresearchdata), aresearchuserview and aresearchresponse
 * (ResearchView2), with the surveys kept under "surveys" in the data file; and the image server (imageurl): a plain
 * placeholder photo per user at <id>.jpg (studentcard through ImageDownloader), drawn at request time.
 */
package com.dalnofen.dhc_abookn.server;

import static com.dalnofen.dhc_abookn.server.ReplacementServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class SurveyEndpoints {
	static void register() {
		on("research", "aresearchuserlist", true, false, SurveyEndpoints::userList);
		on("research", "aresearchuserview", true, false, SurveyEndpoints::userView);
		on("research", "aresearchresponse", true, false, SurveyEndpoints::response);
		JSONArray users = list("users");
		for (int i = 0; i < users.length(); i++) {
			String id = users.optJSONObject(i).optString("id");
			on("image", id + ".jpg", false, false, c -> photo(id));
		}
	}

	static JSONObject xidps(String status) throws JSONException {
		return new JSONObject().put("xidps", new JSONObject().put("status", status));
	}

	/** The survey numbered n if user is one of its targets, else null. */
	static JSONObject surveyFor(String n, String user) {
		JSONObject s = find("surveys", "researchnum", n);
		return s != null && LoginEndpoints.has(s.optJSONArray("targets"), user) ? s : null;
	}

	/** aresearchuserlist: param = enc({"xidps":{user_id, user_pass, device_id, device_gubun}}); the surveys the
	 *  user has still to answer. */
	static Object userList(Call c) throws JSONException {
		JSONObject req = c.decForm("param").optJSONObject("xidps");
		JSONObject u = req == null ? null : user(req.optString("user_id"));
		if (!LoginEndpoints.passwordOk(u, urlDecode(req == null ? "" : req.optString("user_pass")))) return xidps("400");
		JSONArray out = new JSONArray(), all = list("surveys");
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.optJSONObject(i);
			if (surveyFor(s.optString("researchnum"), u.optString("id")) == null || s.optJSONObject("responses").has(u.optString("id")))
				continue;
			out.put(new JSONObject().put("researchnum", s.optString("researchnum")).put("user_id", s.optString("author"))
					.put("subject", s.optString("subject")).put("kind", s.optString("kind")).put("regdate", s.optString("regdate"))
					.put("user_name", user(s.optString("author")).optString("name")));
		}
		JSONObject r = xidps("200");
		r.getJSONObject("xidps").put("resultList", out);
		return r;
	}

	/** aresearchuserview: param = enc({"xidps":{user_id, researchnum}}); the survey with its questions and answers,
	 *  each answer with the number of responses that chose it. A survey that is no longer there (withdrawn since
	 *  the list was fetched) gives an empty resultList. */
	static Object userView(Call c) throws JSONException {
		JSONObject req = c.decForm("param").optJSONObject("xidps");
		JSONObject s = req == null ? null : surveyFor(req.optString("researchnum"), req.optString("user_id"));
		if (s == null && req != null && find("surveys", "researchnum", req.optString("researchnum")) == null) {
			JSONObject none = xidps("200");
			none.getJSONObject("xidps").put("resultList", new JSONArray());
			return none;
		}
		if (s == null) return xidps("404");
		String n = s.optString("researchnum");
		JSONArray questions = s.optJSONArray("questions"), ql = new JSONArray();
		for (int q = 0; q < questions.length(); q++) {
			JSONArray answers = questions.optJSONObject(q).optJSONArray("answers"), al = new JSONArray();
			for (int a = 0; a < answers.length(); a++)
				al.put(new JSONObject().put("researchnum", n).put("questionnum", "" + (q + 1)).put("answernum", "" + (a + 1))
						.put("answer", answers.optString(a)).put("image", "").put("result_count", "" + chosen(s, q, a + 1)));
			ql.put(new JSONObject().put("researchnum", n).put("questionnum", "" + (q + 1))
					.put("question", questions.optJSONObject(q).optString("question")).put("etc", "0").put("etc_question", "")
					.put("answerlist", al));
		}
		JSONObject t = term();
		JSONObject r = xidps("200");
		r.getJSONObject("xidps").put("resultList", new JSONArray().put(new JSONObject().put("researchnum", n)
				.put("sugang_year", t.optString("sugang_year")).put("sugang_semester", t.optString("sugang_semester"))
				.put("regdate", s.optString("regdate")).put("subject", s.optString("subject")).put("user_id", s.optString("author"))
				.put("state", "1").put("deadline", s.optString("deadline")).put("all_users", "" + s.optJSONArray("targets").length())
				.put("questionlist", ql)));
		return r;
	}

	/** How many stored responses chose answer (1-based) to question q (0-based). */
	static int chosen(JSONObject s, int q, int answer) {
		int n = 0;
		JSONObject responses = s.optJSONObject("responses");
		for (String user : responses.keySet()) {
			String[] picks = responses.optString(user).split(",");
			if (q < picks.length && picks[q].equals("" + answer)) n++;
		}
		return n;
	}

	/** aresearchresponse: param = enc({"xidps":{user_id, researchnum, response:"k1,k2,..."}}), one 1-based answer
	 *  number per question in order; stored, and the survey counts as answered by that user. */
	static Object response(Call c) throws JSONException {
		JSONObject req = c.decForm("param").optJSONObject("xidps");
		JSONObject s = req == null ? null : surveyFor(req.optString("researchnum"), req.optString("user_id"));
		if (s == null) return xidps("404");
		if (s.optJSONObject("responses").has(req.optString("user_id"))) return xidps("409");
		JSONArray questions = s.optJSONArray("questions");
		String[] picks = req.optString("response").split(",");
		if (picks.length != questions.length()) return xidps("400");
		for (int q = 0; q < picks.length; q++)
			if (!picks[q].matches("\\d+") || Integer.parseInt(picks[q]) < 1
					|| Integer.parseInt(picks[q]) > questions.optJSONObject(q).optJSONArray("answers").length())
				return xidps("400");
		s.getJSONObject("responses").put(req.optString("user_id"), req.optString("response"));
		return xidps("200");
	}

	/** <id>.jpg: a small JPEG of one colour taken from the id. */
	static Object photo(String id) throws IOException {
		BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, photoColour(id));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	static int photoColour(String id) {
		return id.hashCode() & 0x7F7F7F | 0x404040;
	}
}
