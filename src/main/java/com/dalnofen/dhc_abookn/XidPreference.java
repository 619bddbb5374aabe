package com.dalnofen.dhc_abookn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login session (cookies and the main user values) in SharedPreferences "xid_pref".
 */
public class XidPreference {
	private final SharedPreferences pref;

	public XidPreference(Context context) {
		pref = context.getSharedPreferences("xid_pref", Context.MODE_PRIVATE);
	}

	// One entry set per cookie name; a later cookie of the same name replaces it.
	public void put_cookie(String name, String value, String domain, String path) {
		pref.edit()
				.putString("cookie_" + name + "_value", value)
				.putString("cookie_" + name + "_domain", domain)
				.putString("cookie_" + name + "_path", path)
				.apply();
	}

	public void put_main_value(String id, String pass, String name, String did, String studentgubun,
			String deptname, String mac_id, String mac_name) {
		pref.edit()
				.putString("id", id)
				.putString("pass", pass)
				.putString("name", name)
				.putString("did", did)
				.putString("studentgubun", studentgubun)
				.putString("deptname", deptname)
				.putString("mac_id", mac_id)
				.putString("mac_name", mac_name)
				.apply();
	}
}
