package com.dalnofen.dhc_abookn;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opened by Xidstory_main pmenu5btn, enabled when early_bojik_user has rows. The department head's (보직)
 * departments from early_bojik_user with their counts of all, watch and risk students; otherwise as Jidomain,
 * with the department code as hjcode and its name as title.
 */
public class Bojikmain extends Jidomain {

	// 보직: 학과별 (hjcode = 학과코드)
	String gubun() {
		return "bojik";
	}

	String title() {
		return "소속학생";
	}

	Cursor groups(SQLiteDatabase db) {
		return db.rawQuery("select sugang_year,sugang_semester,sugang_department_code,sugang_department_name,dept_user_cnt,dept_pre_chulmi_cnt,dept_chulmi_cnt from early_bojik_user order by CAST(ebu_num as INTEGER)", null);
	}
}
