/*
 * Holds one classtime2 row as eight strings: the constructor copies them and the getters return
 * them unchanged, without parsing, so empty or badly formed times pass through as read.
 */
package com.dalnofen.dhc_abookn;

/**
 * One class session of a course (table classtime2): date yyyyMMdd, start and end HHmm, and its
 * attendance policy.
 */
public class EditTimeClass {
	private String sugang_code;
	private String sugang_week_info_num;
	private String rdate;
	/**
	 * rdate followed by rstime or retime gives twelve-digit yyyyMMddHHmm text, whose string order
	 * matches time order, so such values can be compared as text.
	 */
	private String rstime;
	private String retime;
	private String sugang_order;
	/**
	 * Kept raw; what the policy codes mean is decided by the callers.
	 */
	private String week_attend_policy;
	private String week_attend_detail;

	public EditTimeClass(String sugang_code, String sugang_week_info_num, String rdate, String rstime,
			String retime, String sugang_order, String week_attend_policy, String week_attend_detail) {
		this.sugang_code = sugang_code;
		this.sugang_week_info_num = sugang_week_info_num;
		this.rdate = rdate;
		this.rstime = rstime;
		this.retime = retime;
		this.sugang_order = sugang_order;
		this.week_attend_policy = week_attend_policy;
		this.week_attend_detail = week_attend_detail;
	}

	public String getsugang_code() {
		return sugang_code;
	}

	public String getsugang_week_info_num() {
		return sugang_week_info_num;
	}

	public String getrdate() {
		return rdate;
	}

	public String getrstime() {
		return rstime;
	}

	public String getretime() {
		return retime;
	}

	public String getsugang_order() {
		return sugang_order;
	}

	public String getweek_attend_policy() {
		return week_attend_policy;
	}

	public String getweek_attend_detail() {
		return week_attend_detail;
	}
}
