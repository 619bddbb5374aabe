/*
 * Stand-in: part of the replacement for the app's servers (see ReplacementServer). What the main screen sends at the
 * end of a student's Bluetooth discovery (Xidstory_main.sendpush3): nos/saveresearchresult on the roll book server
 * (the professor's device is an iPhone) and the push to the professor's token through the push-send URL (fcm/send,
 * the FCM legacy shape). Both are recorded in the data file's state: "scanReports" and "fcmPushes".
 */
package com.dalnofen.dhc_abookn.server;

import static com.dalnofen.dhc_abookn.server.ReplacementServer.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MainEndpoints {
	static void register() {
		for (String roll : new String[] { "roll2", "roll3" })
			on(roll, "nos/saveresearchresult", true, true, MainEndpoints::saveResearchResult);
		on("fcm", "send", false, false, MainEndpoints::fcmSend);
	}

	/** nos/saveresearchresult: form nos_param1 = session id, nos_param2 = "own mac;own name;rssi#mac;name;rssi#…" (plain). */
	static Object saveResearchResult(Call c) throws JSONException {
		recorded("scanReports").put(new JSONObject().put("student", c.user.optString("id"))
				.put("session", c.form("nos_param1")).put("devices", c.form("nos_param2"))
				.put("time", LoginEndpoints.now("yyyyMMddHHmm")));
		return LoginEndpoints.xidedu("Ok");
	}

	/** fcm/send: JSON {"data":{…},"to":token} with "Authorization: key=…"; the FCM legacy reply for one target. */
	static Object fcmSend(Call c) throws JSONException {
		String key = c.ex.getRequestHeaders().getFirst("Authorization");
		String to = c.json().optString("to");
		JSONArray pushes = recorded("fcmPushes");
		boolean ok = !to.isEmpty() && key != null && key.startsWith("key=");
		if (ok)
			pushes.put(new JSONObject().put("to", to).put("key", key.substring(4)).put("data", c.json().optJSONObject("data")));
		return new JSONObject().put("multicast_id", pushes.length()).put("success", ok ? 1 : 0).put("failure", ok ? 0 : 1)
				.put("results", new JSONArray().put(ok ? new JSONObject().put("message_id", "0:" + pushes.length())
						: new JSONObject().put("error", to.isEmpty() ? "MissingRegistration" : "InvalidKey")));
	}
}
