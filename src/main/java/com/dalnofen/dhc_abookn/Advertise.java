package com.dalnofen.dhc_abookn;

/**
 * Created on API 21+ in Xidstory_main; nothing of it is used.
 */
public class Advertise {
	public Advertise() {
	}
}
