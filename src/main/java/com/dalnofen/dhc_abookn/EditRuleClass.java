/*
 * Holds one roll_book_edit row as plain strings: the constructor copies them into fields and the
 * getters return them unchanged, with no parsing or checks, so nulls and date formats come through
 * exactly as the caller read them.
 */
package com.dalnofen.dhc_abookn;

/**
 * One attendance edit rule of the semester (table roll_book_edit). current_modify_date_num tells how the
 * other fields are read (see Xidstory_main.maineditchk).
 */
public class EditRuleClass {
	private String current_modify_date_num;
	/**
	 * The four dates are kept as text; any comparison with the current time is left to the code
	 * that reads them.
	 */
	private String modify_start_date;
	private String modify_end_date;
	private String modify_sugang_start_date;
	private String modify_sugang_end_date;

	public EditRuleClass(String sugang_semester_num, String current_modify_date_num, String modify_start_date,
			String modify_end_date, String modify_sugang_start_date, String modify_sugang_end_date) {
		this.current_modify_date_num = current_modify_date_num;
		this.modify_start_date = modify_start_date;
		this.modify_end_date = modify_end_date;
		this.modify_sugang_start_date = modify_sugang_start_date;
		this.modify_sugang_end_date = modify_sugang_end_date;
	}

	public String getcurrent_modify_date_num() {
		return current_modify_date_num;
	}

	public String getmodify_start_date() {
		return modify_start_date;
	}

	public String getmodify_end_date() {
		return modify_end_date;
	}

	public String getmodify_sugang_start_date() {
		return modify_sugang_start_date;
	}

	public String getmodify_sugang_end_date() {
		return modify_sugang_end_date;
	}
}
