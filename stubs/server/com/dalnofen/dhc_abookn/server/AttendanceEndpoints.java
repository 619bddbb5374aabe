/*
 * Stand-in: part of the replacement for the app's servers (see ReplacementServer). Attendance on the roll book
 * server: the class sessions of each course (one a week for every weekly slot over the term, with the stored
 * overrides of data.json "sessions" keyed by session id: date, start, end, room, policy, detail, interlock "0" for a
 * session not interlocked) and each student's attendance kind per session (data.json "attendance": {session id:
 * {student id: kind}}). A season course (계절학기, "season": true) has its own start and end.
 * Session id (sugang_week_info_num) = course num + slot number + two-digit week; sugang_order = the week.
 */
package com.dalnofen.dhc_abookn.server;

import static com.dalnofen.dhc_abookn.server.ReplacementServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

final class AttendanceEndpoints {
	static void register() {
		for (String roll : new String[] { "roll2", "roll3" }) {
			on(roll, "classtime2", true, true, AttendanceEndpoints::classtime2);
			on(roll, "today_week_attend_detail", true, true, AttendanceEndpoints::today);
			on(roll, "timetable", true, true, AttendanceEndpoints::timetable);
			on(roll, "timetable_for_professor", true, true, AttendanceEndpoints::timetable);
			on(roll, "e_c_new/my_attend_kind_all", true, true, AttendanceEndpoints::attendKindAll);
			on(roll, "nos/absentstudentcheck", true, true, AttendanceEndpoints::absentCheck);
			on(roll, "week_attend_policy", true, true, AttendanceEndpoints::weekAttendPolicy);
		}
	}

	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final String[] DAYS = { "월", "화", "수", "목", "금", "토", "일" };

	/** One meeting of a course; date yyyyMMdd, times HHmm, each with its override (if any) applied. */
	static final class Session {
		JSONObject course, slot;
		String id, order, baseDate, date, start, end, room, policy, detail, interlock;
		/** the override's values, null where not overridden */
		String newDate, newStart, newEnd, newRoom;
	}

	static JSONObject override(String id) {
		JSONObject all = data.optJSONObject("sessions");
		return all != null && all.optJSONObject(id) != null ? all.optJSONObject(id) : new JSONObject();
	}

	/** The sessions of one weekly slot (slot index s) of a course over the term, in date order. */
	static List<Session> sessions(JSONObject co, int s) throws JSONException {
		List<Session> out = new ArrayList<>();
		JSONObject slot = co.getJSONArray("slots").getJSONObject(s);
		LocalDate first = LocalDate.parse(co.optString("start", term().optString("start")), YMD),
				last = LocalDate.parse(co.optString("end", term().optString("end")), YMD);
		LocalDate d = first.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(slot.optInt("day"))));
		for (; !d.isAfter(last); d = d.plusWeeks(1)) {
			Session x = new Session();
			int week = (int) (ChronoUnit.DAYS.between(first, d) / 7) + 1;
			x.course = co;
			x.slot = slot;
			x.id = co.optString("num") + (s + 1) + String.format("%02d", week);
			x.order = String.valueOf(week);
			JSONObject o = override(x.id);
			x.newDate = o.optString("date", null);
			x.newStart = o.optString("start", null);
			x.newEnd = o.optString("end", null);
			x.newRoom = o.optString("room", null);
			x.baseDate = d.format(YMD);
			x.date = x.newDate != null ? x.newDate : x.baseDate;
			x.start = x.newStart != null ? x.newStart : slot.optString("start");
			x.end = x.newEnd != null ? x.newEnd : slot.optString("end");
			x.room = x.newRoom != null ? x.newRoom : co.optString("room");
			x.policy = o.optString("policy", co.optString("policy", "1"));
			x.detail = o.optString("detail", co.optString("detail", "0,0,0,0,0,1,0,0,0,0,0,0"));
			x.interlock = o.optString("interlock", "1");
			out.add(x);
		}
		return out;
	}

	/** All sessions of a course, in date and time order. */
	static List<Session> sessions(JSONObject co) throws JSONException {
		List<Session> out = new ArrayList<>();
		for (int s = 0; s < co.getJSONArray("slots").length(); s++)
			out.addAll(sessions(co, s));
		out.sort((a, b) -> (a.date + a.start).compareTo(b.date + b.start));
		return out;
	}

	static boolean teaches(JSONObject co, JSONObject u) {
		return co.optString("professor").equals(u.optString("id"));
	}

	static boolean takes(JSONObject co, JSONObject u) {
		return LoginEndpoints.has(co.optJSONArray("students"), u.optString("id"));
	}

	static String kind(String sessionId, String student) {
		JSONObject all = data.optJSONObject("attendance");
		JSONObject s = all != null ? all.optJSONObject(sessionId) : null;
		return s != null ? s.optString(student, "NONE") : "NONE";
	}

	static String or(String value, String none) {
		return value != null ? value : none;
	}

	// ---------------------------------------------------------------- endpoints

	/** classtime2: key = enc({dclass: "code,code,…"}); rollbooksang has every code sent, with the sessions of the user's own courses. */
	static Object classtime2(Call c) throws JSONException {
		JSONObject sang = new JSONObject();
		for (String code : c.decForm("key").optString("dclass").split(",")) {
			if (code.isEmpty()) continue;
			JSONArray a = new JSONArray();
			JSONObject co = find("courses", "code", code);
			if (co != null && teaches(co, c.user))
				for (Session x : sessions(co))
					a.put(new JSONObject().put("sugang_week_info_num", x.id).put("rdate", x.date).put("rstime", x.start)
							.put("retime", x.end).put("sugang_order", x.order).put("week_attend_policy", x.policy)
							.put("week_attend_detail", x.detail).put("is_interlock", x.interlock));
			sang.put(code, a);
		}
		return LoginEndpoints.xidedu("Ok").put("rollbooksang", sang);
	}

	/** today_week_attend_detail: the student's sessions of today, and the device of each course's professor. */
	static Object today(Call c) throws JSONException {
		String today = LocalDate.now().format(YMD);
		JSONArray rollbook = new JSONArray(), users = new JSONArray(), courses = list("courses");
		for (int i = 0; i < courses.length(); i++) {
			JSONObject co = courses.getJSONObject(i);
			if (!takes(co, c.user)) continue;
			JSONObject prof = user(co.optString("professor"));
			String code = co.optString("code");
			boolean any = false;
			for (Session x : sessions(co)) {
				if (!x.date.equals(today)) continue;
				any = true;
				rollbook.put(new JSONObject().put("week_attend_policy", x.policy).put("week_attend_detail", x.detail)
						.put("sugang_date", x.date).put("sugang_starttime", x.slot.optString("start"))
						.put("sugang_endtime", x.slot.optString("end"))
						.put("sugang_modified_starttime", or(x.newStart, "0000"))
						.put("sugang_modified_endtime", or(x.newEnd, "0000")).put("sugang_week_info_num", x.id)
						.put("sugang_order", x.order).put("sugang_code", code).put("sugang_info_num", co.optString("num"))
						.put("sugang_modified_class_room", or(x.newRoom, "null")).put("sugang_name", co.optString("name"))
						.put("professor_id", co.optString("professor"))
						.put("professor_name", prof != null ? prof.optString("name") : "")
						.put("sugang_class", code.substring(code.lastIndexOf('-') + 1)));
			}
			if (!any) continue;
			JSONArray devices = new JSONArray();
			if (prof != null && !prof.optString("device_id").isEmpty())
				devices.put(new JSONObject().put("muser_id", prof.optString("id"))
						.put("device_gubun", prof.optString("device_gubun")).put("device_id", prof.optString("device_id"))
						.put("mac_id", prof.optString("mac_id")).put("mac_name", prof.optString("mac_name")));
			users.put(new JSONObject().put("sugang_info_num", co.optString("num")).put("deviceInfoList", devices));
		}
		return LoginEndpoints.xidedu("Ok").put("rollbook", rollbook).put("rollbookuser", users);
	}

	/**
	 * timetable / timetable_for_professor: one entry per weekly slot of the user's courses, with its sessions as
	 * sugang_order_<week> (the id), _date (MMdd), _modify_date (yyyyMMdd or 00000000), _modify_stime/_etime
	 * (HHmm or 0000) and _modify_room ("null" = the regular room); weeks 1..19.
	 */
	static Object timetable(Call c) throws JSONException {
		JSONArray rollbook = new JSONArray(), courses = list("courses");
		for (int i = 0; i < courses.length(); i++) {
			JSONObject co = courses.getJSONObject(i);
			if (!takes(co, c.user) && !teaches(co, c.user)) continue;
			JSONObject prof = user(co.optString("professor"));
			for (int s = 0; s < co.getJSONArray("slots").length(); s++) {
				JSONObject slot = co.getJSONArray("slots").getJSONObject(s);
				String st = slot.optString("start"), et = slot.optString("end");
				JSONObject e = new JSONObject().put("sugang_code", co.optString("code")).put("sugang_name", co.optString("name"))
						.put("professor_id", co.optString("professor"))
						.put("professor_name", prof != null ? prof.optString("name") : "").put("class_room", co.optString("room"))
						.put("sugang_string_time", DAYS[slot.optInt("day") - 1] + " " + st.substring(0, 2) + ":" + st.substring(2)
								+ "~" + et.substring(0, 2) + ":" + et.substring(2))
						.put("sugang_starttime", st).put("sugang_endtime", et);
				for (Session x : sessions(co, s)) {
					if (Integer.parseInt(x.order) > 19) break;
					String k = "sugang_order_" + x.order;
					e.put(k, x.id).put(k + "_date", x.baseDate.substring(4)).put(k + "_modify_date", or(x.newDate, "00000000"))
							.put(k + "_modify_stime", or(x.newStart, "0000")).put(k + "_modify_etime", or(x.newEnd, "0000"))
							.put(k + "_modify_room", or(x.newRoom, "null"));
				}
				rollbook.put(e);
			}
		}
		return LoginEndpoints.xidedu("Ok").put("rollbook", rollbook);
	}

	/** e_c_new/my_attend_kind_all: per weekly slot of the student's courses, sugang_order_<week> (1..16) and its kind. */
	static Object attendKindAll(Call c) throws JSONException {
		JSONArray rollbook = new JSONArray(), courses = list("courses");
		for (int i = 0; i < courses.length(); i++) {
			JSONObject co = courses.getJSONObject(i);
			if (!takes(co, c.user)) continue;
			for (int s = 0; s < co.getJSONArray("slots").length(); s++) {
				JSONObject e = new JSONObject().put("sugang_code", co.optString("code"));
				for (Session x : sessions(co, s)) {
					if (Integer.parseInt(x.order) > 16) break;
					e.put("sugang_order_" + x.order, x.id).put("sugang_order_" + x.order + "_kind", kind(x.id, c.user.optString("id")));
				}
				rollbook.put(e);
			}
		}
		return LoginEndpoints.xidedu("Ok").put("rollbook", rollbook);
	}

	/** nos/absentstudentcheck: key = enc({duser_id, drno}); the session user's kind in that session. */
	static Object absentCheck(Call c) throws JSONException {
		String rno = c.decForm("key").optString("drno");
		return LoginEndpoints.xidedu("Ok").put("rollbooksang",
				new JSONObject().put("sugang_attend_kind", kind(rno, c.user.optString("id"))));
	}

	/**
	 * week_attend_policy (SmartQuizCreate.sendpolicy): stuchk = enc({weekAttendPolicyList: [{sugang_week_info_num,
	 * week_attend_policy, week_attend_detail}]}); stores policy and detail as the session's override (sessions of
	 * the user's own courses only). Ok when every listed session was stored, else NoData.
	 */
	static Object weekAttendPolicy(Call c) throws JSONException {
		JSONArray list = c.decForm("stuchk").optJSONArray("weekAttendPolicyList");
		if (list == null || list.length() == 0) return LoginEndpoints.xidedu("NoData");
		if (data.optJSONObject("sessions") == null) data.put("sessions", new JSONObject());
		int stored = 0;
		for (int i = 0; i < list.length(); i++) {
			JSONObject p = list.getJSONObject(i);
			String id = p.optString("sugang_week_info_num");
			JSONArray courses = list("courses");
			for (int j = 0; j < courses.length(); j++) {
				JSONObject co = courses.getJSONObject(j);
				if (!teaches(co, c.user)) continue;
				for (Session x : sessions(co))
					if (x.id.equals(id)) {
						data.getJSONObject("sessions").put(id, override(id).put("policy", p.optString("week_attend_policy"))
								.put("detail", p.optString("week_attend_detail")));
						stored++;
					}
			}
		}
		return LoginEndpoints.xidedu(stored == list.length() ? "Ok" : "NoData");
	}
}
