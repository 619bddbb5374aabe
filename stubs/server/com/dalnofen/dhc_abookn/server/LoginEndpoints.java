/*
 * Stand-in: part of the replacement for the app's servers (see ReplacementServer). The login chain of
 * loginActivity: rb_login.php and the login keys on the roll book server, pa_s_time / pa_enter and the professor and
 * student syncs on the early-warning server (chserver), e_a_login (chserver_new), en_login and the my-info calls on
 * the push server (psurl).
 */
package com.dalnofen.dhc_abookn.server;

import static com.dalnofen.dhc_abookn.server.ReplacementServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LoginEndpoints {
	static void register() {
		for (String roll : new String[] { "roll2", "roll3" }) {
			on(roll, "rb_login.php", true, false, LoginEndpoints::rbLogin);
			on(roll, "i_d_new/get_adboard_info", false, true, LoginEndpoints::loginKey); // professors, test
			on(roll, "i_p_new/get_adboard_info", false, true, LoginEndpoints::loginKey); // staff
			on(roll, "e_c_new/get_adboard_info", true, true, LoginEndpoints::loginKey);  // students
		}
		on("ch", "pa_s_time", false, false, c -> new JSONObject().put("code", "Ok").put("l_time", now("yyyyMMddHHmmss")));
		on("ch", "pa_enter", false, false, LoginEndpoints::paEnter);
		on("ch", "luo_semester_info", false, true, LoginEndpoints::semesterInfo);
		on("ch", "po_my_info", false, true, LoginEndpoints::myInfo);
		on("ch", "po_option_list", false, true, LoginEndpoints::optionList);
		on("ch", "luo_my_sync_5", false, true, LoginEndpoints::sync5);
		on("chnew", "e_a_login", true, false, LoginEndpoints::earlyLogin);
		on("ps", "en_login", true, false, LoginEndpoints::psLogin);
		on("ps", "en_m_my_user_info", true, true, LoginEndpoints::psUserInfo);
		on("ps", "en_m_my_push_info", true, true, LoginEndpoints::psPushInfo);
		on("ps", "en_m_modify_my_device", true, true, LoginEndpoints::psModifyDevice);
	}

	// ---------------------------------------------------------------- helpers

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** kind: 0 staff, 1 student, 2 professor, 9 test; the words the app maps back (CLSF1_NM, org_gubun). */
	static String kindName(JSONObject u) {
		switch (u.optInt("kind")) {
		case 0: return "직원";
		case 2: return "교수";
		case 9: return "테스트";
		default: return "학생";
		}
	}

	static boolean passwordOk(JSONObject u, String sent) {
		return u != null && u.optString("password").equals(sent);
	}

	static boolean placeholderMac(String mac) {
		return mac.isEmpty() || mac.equals("Android") || mac.equals("02:00:00:00:00:00");
	}

	static boolean has(JSONArray a, String s) {
		for (int i = 0; i < a.length(); i++)
			if (a.optString(i).equals(s)) return true;
		return false;
	}

	static JSONObject xidedu(String msg) throws JSONException {
		return new JSONObject().put("xidedu", new JSONObject().put("xmsg", msg));
	}

	static JSONObject base(String xmsg, String alpha) throws JSONException {
		return new JSONObject().put("base", new JSONObject().put("xmsg", xmsg).put("alpha", alpha));
	}

	/** Early-warning pushes received by the user (of one term when year is given), unread ones only if asked. */
	static JSONArray pushesTo(String id, String year, String semester, boolean unreadOnly) throws JSONException {
		JSONArray out = new JSONArray(), all = list("pushes");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (!p.optString("push_target_id").equals(id)) continue;
			if (year != null && !(p.optString("sugang_year").equals(year) && p.optString("sugang_semester").equals(semester))) continue;
			if (unreadOnly && !p.optString("read_date").isEmpty()) continue;
			out.put(pushItem(p));
		}
		return out;
	}

	/** A stored push in the shape of luo_my_sync_5: sender (sugang_student_*) and target names come from users. */
	static JSONObject pushItem(JSONObject p) throws JSONException {
		JSONObject from = user(p.optString("sugang_student_id")), to = user(p.optString("push_target_id"));
		int count = 0;
		JSONArray all = list("pushes");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).optString("push_target_id").equals(p.optString("push_target_id"))) count++;
		return new JSONObject().put("eps_num", p.optString("eps_num")).put("sugang_year", p.optString("sugang_year"))
				.put("sugang_semester", p.optString("sugang_semester"))
				.put("sugang_student_id", p.optString("sugang_student_id"))
				.put("sugang_student_name", from != null ? from.optString("name") : "SYNC_5")
				.put("send_phone_num", from != null ? from.optString("phone") : "")
				.put("send_method", p.optString("send_method")).put("send_date", p.optString("send_date"))
				.put("subject", p.optString("subject")).put("push_contents", p.optString("push_contents"))
				.put("push_target_id", p.optString("push_target_id"))
				.put("push_target_nm", to != null ? to.optString("name") : "").put("push_count", String.valueOf(count));
	}

	// ---------------------------------------------------------------- roll book server

	/** rb_login.php: form key = enc({duser_id, duser_pw (URL-encoded), device_id, device_gubun, mac_id, mac_name, receive}). */
	static Object rbLogin(Call c) throws JSONException {
		JSONObject req = c.decForm("key");
		JSONObject u = user(req.optString("duser_id"));
		if (u == null) return xidedu("NoUser");
		if (!passwordOk(u, urlDecode(req.optString("duser_pw")))) return xidedu("NoIdPass");

		u.put("device_id", req.optString("device_id")).put("device_gubun", req.optString("device_gubun"))
				.put("mac_name", urlDecode(req.optString("mac_name"))).put("receive", req.optString("receive"));
		if (placeholderMac(u.optString("mac_id"))) u.put("mac_id", req.optString("mac_id"));

		JSONObject t = term();
		JSONArray edits = new JSONArray(), rules = t.optJSONArray("edit_rules");
		for (int i = 0; rules != null && i < rules.length(); i++) {
			JSONObject e = rules.getJSONObject(i);
			edits.put(new JSONObject().put("sugang_semester_num", t.optString("sugang_semester_num"))
					.put("current_modify_date_num", e.optString("num"))
					.put("modify_start_date", e.optString("start")).put("modify_end_date", e.optString("end"))
					.put("modify_sugang_start_date", e.optString("sugang_start"))
					.put("modify_sugang_end_date", e.optString("sugang_end")));
		}
		JSONObject sang = new JSONObject().put("sugang_year", t.optString("sugang_year"))
				.put("sugang_semester", t.optString("sugang_semester"))
				.put("sugang_semester_num", t.optString("sugang_semester_num"))
				.put("android_version", data.optString("android_version", "1.0"))
				.put("currentModifyDateDBList", edits);
		// an account known only to the push server ("ps_only"): no roll-book session, the term and version alone (or
		// nothing more, for one whose "term" is false)
		if (u.optBoolean("ps_only")) return xidedu("PsOk").putOpt("rollbooksang", u.optBoolean("term", true) ? sang : null);
		c.login(u);

		JSONObject r = xidedu("Ok").put("rollbooksang", sang);
		r.getJSONObject("xidedu").put("mcount", String.valueOf(pushesTo(u.optString("id"), null, null, true).length()));
		r.put("xuser", new JSONObject().put("USER_NM", u.optString("name")).put("CLSF1_NM", kindName(u))
				.put("DEPT_NM", department(u.optString("dept")).optString("name"))
				.put("android_version", data.optString("android_version", "1.0"))
				.put("device_Info", new JSONObject().put("mac_id", u.optString("mac_id")).put("muser_num", u.optString("num"))));

		// one row per weekly slot of every course the user teaches or takes: regular courses in rollbook, season
		// (계절학기) courses in seasonSugangInfoList, which both login paths read; seasonSugangInfoListForProAndStu,
		// read by the button path alone, stays empty, since the same rows there would store each course twice
		JSONArray rollbook = new JSONArray(), season = new JSONArray(), courses = list("courses");
		for (int i = 0; i < courses.length(); i++) {
			JSONObject co = courses.getJSONObject(i);
			String id = u.optString("id");
			if (!co.optString("professor").equals(id) && !has(co.optJSONArray("students"), id)) continue;
			JSONObject prof = user(co.optString("professor"));
			String code = co.optString("code");
			JSONArray slots = co.getJSONArray("slots");
			for (int j = 0; j < slots.length(); j++) {
				JSONObject s = slots.getJSONObject(j);
				JSONObject row = new JSONObject().put("sugang_info_num", co.optString("num")).put("sugang_code", code)
						.put("sugang_name", co.optString("name")).put("professor_id", co.optString("professor"))
						.put("professor_name", prof != null ? prof.optString("name") : "")
						.put("class_room", co.optString("room")).put("sugang_week", s.optString("day"))
						.put("sugang_starttime", s.optString("start")).put("sugang_endtime", s.optString("end"))
						.put("sugang_startdate", co.optString("start", t.optString("start")))
						.put("sugang_enddate", co.optString("end", t.optString("end")))
						.put("sugang_class", code.substring(code.lastIndexOf('-') + 1));
				(co.optBoolean("season") ? season : rollbook).put(row);
			}
		}
		return r.put("rollbook", rollbook).put("seasonSugangInfoList", season)
				.put("seasonSugangInfoListForProAndStu", new JSONArray());
	}

	/**
	 * {i_d_new|i_p_new|e_c_new}/get_adboard_info: a one-time key for the early-warning server, for the session's user.
	 * i_p_new and e_c_new also send key = enc({duser_id, duser_pw}); the app URL-encodes that password twice.
	 */
	static Object loginKey(Call c) throws JSONException {
		JSONObject req = c.decForm("key");
		if (req.has("duser_id") && (!req.optString("duser_id").equals(c.user.optString("id"))
				|| !passwordOk(c.user, urlDecode(urlDecode(req.optString("duser_pw"))))))
			return xidedu("NoIdPass");
		String key = token();
		loginKeys.put(key, c.user.optString("id"));
		JSONObject r = xidedu("Ok");
		r.put("result", new JSONObject().put("loginKey", key));
		return r;
	}

	// ---------------------------------------------------------------- early-warning server (chserver, chserver_new)

	/** pa_enter: {name, call_num, call_time, app_data: loginKey} -> the session and the role. */
	static Object paEnter(Call c) throws JSONException {
		String id = loginKeys.remove(c.json().optString("app_data"));
		if (id == null || user(id) == null) return new JSONObject().put("code", "NoKey");
		JSONObject u = user(id);
		c.login(u);
		int kind = u.optInt("kind");
		String role = kind == 2 ? "PROFFESOR" : kind == 1 ? "STUDENT" : kind == 0 ? "STAFF" : "TEST";
		return new JSONObject().put("code", "Ok").put("app_res", enc(new JSONObject().put("role", role).toString()));
	}

	static JSONObject ok(Object appRes) throws JSONException {
		return new JSONObject().put("code", "Ok").put("app_res", enc(appRes.toString()));
	}

	/** luo_semester_info: the term. */
	static Object semesterInfo(Call c) throws JSONException {
		JSONObject t = term();
		return ok(new JSONArray().put(new JSONObject().put("sugang_semester_num", t.optString("sugang_semester_num"))
				.put("sugang_year", t.optString("sugang_year")).put("sugang_semester", t.optString("sugang_semester"))
				.put("sugang_classification", t.optString("classification"))
				.put("sugang_start_day", t.optString("start")).put("sugang_end_day", t.optString("end"))));
	}

	/**
	 * po_my_info: early_pro_user = the user as advisor (지도교수) with counts of advisees and of those on watch
	 * (sinho yellow) and at risk (red); early_bojik_user = one row per department the user heads (보직).
	 */
	static Object myInfo(Call c) throws JSONException {
		JSONObject u = c.user, t = term();
		String id = u.optString("id"), at = now("yyyy-MM-dd HH:mm:ss");
		int[] adv = new int[3];
		JSONArray users = list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject s = users.getJSONObject(i);
			if (s.optString("advisor").equals(id)) count(adv, s);
		}
		JSONArray pro = new JSONArray(), bojik = new JSONArray();
		JSONObject d = department(u.optString("dept"));
		if (adv[0] > 0)
			pro.put(new JSONObject().put("epu_num", u.optString("num")).put("sugang_year", t.optString("sugang_year"))
					.put("sugang_semester", t.optString("sugang_semester")).put("sugang_student_id", id)
					.put("sugang_student_name", u.optString("name"))
					.put("sugang_department_up_code", d.optString("up_code"))
					.put("sugang_department_up_name", d.optString("up_name"))
					.put("sugang_department_code", d.optString("code")).put("sugang_department_name", d.optString("name"))
					.put("sugang_jik", u.optString("jik")).put("sugang_phone", u.optString("phone"))
					.put("sugang_email", u.optString("email")).put("jido_user_cnt", String.valueOf(adv[0]))
					.put("jido_pre_chulmi_cnt", String.valueOf(adv[1])).put("jido_chulmi_cnt", String.valueOf(adv[2]))
					.put("work_time", at));
		JSONArray depts = list("departments");
		for (int i = 0; i < depts.length(); i++) {
			JSONObject h = depts.getJSONObject(i);
			if (!h.optString("head").equals(id)) continue;
			int[] n = new int[3];
			for (int j = 0; j < users.length(); j++) {
				JSONObject s = users.getJSONObject(j);
				if (s.optInt("kind") == 1 && s.optString("dept").equals(h.optString("code"))) count(n, s);
			}
			bojik.put(new JSONObject().put("ebu_num", String.valueOf(i + 1)).put("sugang_year", t.optString("sugang_year"))
					.put("sugang_semester", t.optString("sugang_semester")).put("sugang_student_id", id)
					.put("sugang_student_name", u.optString("name")).put("sugang_department_code", h.optString("code"))
					.put("sugang_department_name", h.optString("name")).put("dept_user_cnt", String.valueOf(n[0]))
					.put("dept_pre_chulmi_cnt", String.valueOf(n[1])).put("dept_chulmi_cnt", String.valueOf(n[2]))
					.put("work_time", at));
		}
		return ok(new JSONObject().put("early_pro_user", pro).put("early_bojik_user", bojik));
	}

	/** n[0] all, n[1] watch (yellow), n[2] at risk (red). */
	static void count(int[] n, JSONObject student) {
		n[0]++;
		if (student.optString("sinho").equals("yellow")) n[1]++;
		if (student.optString("sinho").equals("red")) n[2]++;
	}

	/** po_option_list: app_data = enc({option_id}); option_content is the option's JSON as text. */
	static Object optionList(Call c) throws JSONException {
		JSONObject opt = data.optJSONObject("options") == null ? null
				: data.optJSONObject("options").optJSONObject(c.decJson("app_data").optString("option_id"));
		if (opt == null) return new JSONObject().put("code", "NoData");
		return ok(new JSONObject().put("option_content", opt.toString()));
	}

	/**
	 * luo_my_sync_5: app_data = enc({sugang_year, sugang_semester}); the user's received pushes of that term that he
	 * has not marked read (en_m_read_push_info), so that a push the received box deleted stays deleted.
	 */
	static Object sync5(Call c) throws JSONException {
		JSONObject req = c.decJson("app_data");
		return ok(pushesTo(c.user.optString("id"), req.optString("sugang_year"), req.optString("sugang_semester"), true));
	}

	/** e_a_login (chserver_new): form ikey = enc({userid, usernm: the URL-encoded password, role}). */
	static Object earlyLogin(Call c) throws JSONException {
		JSONObject req = c.decForm("ikey");
		JSONObject u = user(req.optString("userid"));
		if (!passwordOk(u, urlDecode(req.optString("usernm"))))
			return new JSONObject().put("base", new JSONObject().put("msg", "NoUser"));
		c.login(u);
		return new JSONObject().put("base", new JSONObject().put("msg", "OK"));
	}

	// ---------------------------------------------------------------- push server (psurl)

	/** en_login: form en_key = enc({strValue: id, strValue2: the URL-encoded password}). */
	static Object psLogin(Call c) throws JSONException {
		JSONObject req = c.decForm("en_key");
		JSONObject u = user(req.optString("strValue"));
		if (u == null) return base("ParamError", "NoUser");
		if (!passwordOk(u, urlDecode(req.optString("strValue2")))) return base("ParamError", "NoIdPass");
		c.login(u);
		return base("Ok", "");
	}

	/** en_m_my_user_info: organisation levels school / college / department (deeper levels NONE). */
	static Object psUserInfo(Call c) throws JSONException {
		JSONObject u = c.user, d = department(u.optString("dept")), school = data.optJSONObject("school");
		JSONObject info = new JSONObject().put("sugang_student_name", u.optString("name")).put("org_gubun", kindName(u))
				.put("org_status", u.optInt("kind") == 1 ? "재학" : "재직").put("org_grade", u.optString("grade"))
				.put("org_class", u.optString("class"))
				.put("organization_base_name", school.optString("name")).put("organization_base_code", school.optString("code"))
				.put("organization_t_name", d.optString("up_name", "NONE")).put("organization_t_code", d.optString("up_code", "NONE"))
				.put("organization_m_name", d.optString("name", "NONE")).put("organization_m_code", d.optString("code", "NONE"))
				.put("organization_name", "NONE").put("organization_code", "NONE")
				.put("organization_depth5_name", "NONE").put("organization_depth5_code", "NONE");
		return base("Ok", "").put("result", new JSONObject().put("user_info", info));
	}

	/** en_m_my_push_info: the user's unread pushes (the app uses their number). */
	static Object psPushInfo(Call c) throws JSONException {
		return base("Ok", "").put("result",
				new JSONObject().put("push_Info_List", pushesTo(c.user.optString("id"), null, null, true)));
	}

	/** en_m_modify_my_device: en_key = enc({device_gubun, device_id}); stores the user's push device. */
	static Object psModifyDevice(Call c) throws JSONException {
		JSONObject req = c.decForm("en_key");
		c.user.put("device_gubun", req.optString("device_gubun")).put("device_id", req.optString("device_id"));
		return base("Ok", "");
	}
}
