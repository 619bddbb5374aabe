package com.dalnofen.dhc_abookn;

/**
 * Callback of SlideMenu.
 */
public interface SlideMenuInterface {
	public interface OnSlideMenuItemClickListener {
		// itemId is the clicked row's id; section headers have negative ids.
		public void onSlideMenuItemClick(int itemId);
	}
}
