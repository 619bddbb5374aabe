/*
 * Stand-in: part of the replacement for the app's servers (see ReplacementServer). The notice boxes: the pushes a
 * professor sent (e_a_push_list, e_a_push_detail on chserver_new; en_m_delete_my_sended_push on psurl) and the read
 * marks of the received ones (en_m_read_push_info[_multi] on psurl). The received ones come from luo_my_sync_5
 * (LoginEndpoints).
 *
 * One list of pushes (data "pushes"), one entry per recipient: eps_num, sugang_year, sugang_semester,
 * sugang_student_id (the sender), push_target_id (the recipient), send_method ("push" or "sms"), send_date
 * (yyyyMMddHHmmss), subject, push_contents, read_date ("" until the recipient marks it read, then yyyyMMddHHmmss)
 * and sent_deleted ("1" once the sender deleted it from his sent box).
 */
package com.dalnofen.dhc_abookn.server;

import static com.dalnofen.dhc_abookn.server.ReplacementServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NoticeEndpoints {
	static void register() {
		on("chnew", "e_a_push_list", true, true, NoticeEndpoints::pushList);
		on("chnew", "e_a_push_detail", true, true, NoticeEndpoints::pushDetail);
		on("ps", "en_m_delete_my_sended_push", true, true, NoticeEndpoints::deleteSent);
		on("ps", "en_m_read_push_info", true, true, NoticeEndpoints::readPush);
		on("ps", "en_m_read_push_info_multi", true, true, NoticeEndpoints::readPush);
	}

	/** The pushes the user sent in a term and has not deleted, newest first. */
	static List<JSONObject> sentBy(String id, String year, String semester) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = list("pushes");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (p.optString("sugang_student_id").equals(id) && p.optString("sugang_year").equals(year)
					&& p.optString("sugang_semester").equals(semester) && !p.optString("sent_deleted").equals("1"))
				out.add(p);
		}
		out.sort((a, b) -> b.optString("send_date").compareTo(a.optString("send_date")));
		return out;
	}

	/** yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss */
	static String dashed(String d) {
		if (d.length() < 14) return d;
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " " + d.substring(8, 10) + ":"
				+ d.substring(10, 12) + ":" + d.substring(12, 14);
	}

	static JSONObject msg(String m) throws JSONException {
		return new JSONObject().put("base", new JSONObject().put("msg", m));
	}

	/**
	 * e_a_push_list: ikey = enc({hk_y, hk_s}); one row per recipient of the user's sent pushes of the term, newest
	 * first: the latest push's number (EU_NUM) and time (E_U_I_T, a database timestamp), SMS and push counts.
	 */
	static Object pushList(Call c) throws JSONException {
		JSONObject req = c.decForm("ikey");
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		for (JSONObject p : sentBy(c.user.optString("id"), req.optString("hk_y"), req.optString("hk_s"))) {
			String to = p.optString("push_target_id");
			JSONObject r = rows.get(to);
			if (r == null) {
				JSONObject u = user(to);
				rows.put(to, r = new JSONObject().put("EU_NUM", p.optString("eps_num"))
						.put("E_U_I_T", dashed(p.optString("send_date")) + ".0").put("M_ID", to)
						.put("U_NM", u != null ? u.optString("name") : "").put("SMS_CNT", 0).put("PS_CNT", 0));
			}
			String key = p.optString("send_method").equals("sms") ? "SMS_CNT" : "PS_CNT";
			r.put(key, r.getInt(key) + 1);
		}
		return msg("OK").put("result", new JSONArray(rows.values()));
	}

	/** e_a_push_detail: ikey = enc({hk_y, hk_s, receiver_id}); the user's pushes of the term to that recipient. */
	static Object pushDetail(Call c) throws JSONException {
		JSONObject req = c.decForm("ikey");
		JSONArray out = new JSONArray();
		for (JSONObject p : sentBy(c.user.optString("id"), req.optString("hk_y"), req.optString("hk_s")))
			if (p.optString("push_target_id").equals(req.optString("receiver_id")))
				out.put(new JSONObject().put("S_PS_I_T", dashed(p.optString("send_date")))
						.put("R_DT", p.optString("read_date")).put("S_MSG", p.optString("push_contents"))
						.put("M_ID", p.optString("push_target_id")));
		return msg("OK").put("result", out);
	}

	/**
	 * en_m_delete_my_sended_push: en_key = enc({longValue: EU_NUM}); deletes the list row it stands for (the user's
	 * pushes of that term to that recipient) from his sent box. The recipient keeps them.
	 */
	static Object deleteSent(Call c) throws JSONException {
		String id = c.user.optString("id");
		JSONObject p = find("pushes", "eps_num", c.decForm("en_key").optString("longValue"));
		if (p == null || !p.optString("sugang_student_id").equals(id)) return LoginEndpoints.base("ParamError", "NoData");
		for (JSONObject q : sentBy(id, p.optString("sugang_year"), p.optString("sugang_semester")))
			if (q.optString("push_target_id").equals(p.optString("push_target_id"))) q.put("sent_deleted", "1");
		return LoginEndpoints.base("Ok", "");
	}

	/**
	 * en_m_read_push_info(_multi): en_key = enc({longValue: n} or {bigintList: [n, ...]}, plus "strValue " /
	 * "strValue2 " (phone, device), which are not kept); the user has read these pushes of his. AlreadyExists when
	 * every one was read before.
	 */
	static Object readPush(Call c) throws JSONException {
		JSONObject req = c.decForm("en_key");
		JSONArray nums = req.optJSONArray("bigintList");
		if (nums == null) nums = new JSONArray().put(req.optString("longValue"));
		int mine = 0, marked = 0;
		for (int i = 0; i < nums.length(); i++) {
			JSONObject p = find("pushes", "eps_num", nums.optString(i));
			if (p == null || !p.optString("push_target_id").equals(c.user.optString("id"))) continue;
			mine++;
			if (p.optString("read_date").isEmpty()) {
				p.put("read_date", LoginEndpoints.now("yyyyMMddHHmmss"));
				marked++;
			}
		}
		if (mine == 0) return LoginEndpoints.base("ParamError", "NoData");
		return marked == 0 ? LoginEndpoints.base("Fail", "AlreadyExists") : LoginEndpoints.base("Ok", "");
	}
}
