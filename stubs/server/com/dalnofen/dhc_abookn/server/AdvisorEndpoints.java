/*
 * Stand-in: part of the replacement for the app's servers (see ReplacementServer). The advisor (지도) and
 * department-head (보직) calls on the early-warning server (chserver): the students of a group with their warning
 * state (po_student_for_jido, filled by Jidomain/Bojikmain), the early-warning pushes a professor sends them
 * (po_send_push, bojik_push_send) and those sent to one student (luo_my_sended_push_by_target_id, early_message_pro).
 */
package com.dalnofen.dhc_abookn.server;

import static com.dalnofen.dhc_abookn.server.ReplacementServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdvisorEndpoints {
	static void register() {
		on("ch", "po_student_for_jido", false, true, AdvisorEndpoints::students);
		on("ch", "po_send_push", false, true, AdvisorEndpoints::sendPush);
		on("ch", "luo_my_sended_push_by_target_id", false, true, AdvisorEndpoints::sentTo);
	}

	/** The pushes of one term that sender sent to target (and has not deleted), in the shape of luo_my_sync_5. */
	static JSONArray sent(String sender, String target, String year, String semester) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : NoticeEndpoints.sentBy(sender, year, semester))
			if (p.optString("push_target_id").equals(target)) out.put(LoginEndpoints.pushItem(p));
		return out;
	}

	/**
	 * po_student_for_jido: app_data = enc({sugang_year, sugang_semester, gubun, sugang_department_code}). gubun "jido":
	 * the user's advisees; "bojik": the students of the department, which the user must head. One item per student,
	 * keyed by the columns of the app's table (those its screens show); each course in the student's "warn" is on
	 * watch (yellow) or at risk (red); push_cnt counts the user's pushes to the student in the term.
	 */
	static Object students(Call c) throws JSONException {
		JSONObject req = c.decJson("app_data");
		String id = c.user.optString("id"), code = req.optString("sugang_department_code");
		boolean jido = req.optString("gubun").equals("jido");
		if (!jido && !department(code).optString("head").equals(id)) return new JSONObject().put("code", "NoAuth");
		JSONArray out = new JSONArray(), users = list("users"), courses = list("courses");
		for (int i = 0; i < users.length(); i++) {
			JSONObject s = users.getJSONObject(i);
			String sid = s.optString("id");
			String group = jido ? s.optString("advisor") : s.optString("dept");
			if (s.optInt("kind") != 1 || !group.equals(jido ? id : code)) continue;
			JSONObject d = department(s.optString("dept")), warn = s.optJSONObject("warn");
			int su = 0, ye = 0, mi = 0;
			String str = "";
			for (int j = 0; j < courses.length(); j++) {
				JSONObject co = courses.getJSONObject(j);
				// the term's courses: a season course is of another term
				if (co.optBoolean("season") || !LoginEndpoints.has(co.optJSONArray("students"), sid)) continue;
				su++;
				String w = warn == null ? "" : warn.optString(co.optString("code"));
				if (w.equals("yellow")) ye++;
				if (w.equals("red")) mi++;
				if (!w.isEmpty()) str += co.optString("name") + ": " + (w.equals("red") ? "출미" : "출미예정") + "\n";
			}
			out.put(new JSONObject().put("sugang_year", req.optString("sugang_year"))
					.put("sugang_semester", req.optString("sugang_semester")).put("sugang_student_id", sid)
					.put("sugang_student_name", s.optString("name")).put("sugang_department_code", d.optString("code"))
					.put("sugang_department_name", d.optString("name")).put("sugang_department_code3", d.optString("code"))
					.put("sugang_department_name3", d.optString("name")).put("sugang_grade", s.optString("grade"))
					.put("sugang_student_status_name", s.optString("status")).put("sugang_hg_day", s.optString("status_day"))
					.put("phone_no", s.optString("phone"))
					.put("sugang_su", String.valueOf(su)).put("sugang_chulmiye", String.valueOf(ye))
					.put("sugang_chulmi", String.valueOf(mi)).put("sinho", s.optString("sinho", "green"))
					.put("sinhostr", str.isEmpty() ? "출결 양호" : str.trim()).put("push_cnt", String.valueOf(
							sent(id, sid, req.optString("sugang_year"), req.optString("sugang_semester")).length())));
		}
		return LoginEndpoints.ok(out);
	}

	/**
	 * po_send_push: app_data = enc({sugang_year, sugang_semester, subject, push_contents, push_target_list:
	 * [{push_target_id, gubun}]}); stores one early-warning push from the user to each listed student.
	 */
	static Object sendPush(Call c) throws JSONException {
		JSONObject req = c.decJson("app_data");
		JSONArray targets = req.optJSONArray("push_target_list"), pushes = recorded("pushes");
		if (targets == null || req.optString("push_contents").isEmpty()) return new JSONObject().put("code", "NoData");
		int num = 0, n = 0;
		for (int i = 0; i < pushes.length(); i++) num = Math.max(num, pushes.getJSONObject(i).optInt("eps_num"));
		for (int i = 0; i < targets.length(); i++) {
			JSONObject t = targets.getJSONObject(i);
			JSONObject s = user(t.optString("push_target_id"));
			if (s == null || s.optInt("kind") != 1) continue;
			pushes.put(new JSONObject().put("eps_num", String.valueOf(++num)).put("sugang_year", req.optString("sugang_year"))
					.put("sugang_semester", req.optString("sugang_semester")).put("sugang_student_id", c.user.optString("id"))
					.put("push_target_id", s.optString("id"))
					.put("send_method", t.optString("gubun").equals("SMS") ? "sms" : "push")
					.put("send_date", LoginEndpoints.now("yyyyMMddHHmmss")).put("subject", req.optString("subject"))
					.put("push_contents", req.optString("push_contents")).put("read_date", ""));
			n++;
		}
		return LoginEndpoints.ok(new JSONObject().put("send_cnt", String.valueOf(n)));
	}

	/** luo_my_sended_push_by_target_id: app_data = enc({sugang_year, sugang_semester, push_target_id}). */
	static Object sentTo(Call c) throws JSONException {
		JSONObject req = c.decJson("app_data");
		return LoginEndpoints.ok(sent(c.user.optString("id"), req.optString("push_target_id"),
				req.optString("sugang_year"), req.optString("sugang_semester")));
	}
}
