/*
 * Overlays the screen with a dimmed shade and a white ListView three quarters wide on the left,
 * fed by menuItemList through MenuAdapter. init sets the listener and icon size and empties the
 * list, so it comes before addMenuItem. show slides the list in, hide slides it out and only then
 * sets GONE, and festhide removes it at once; each changes only visibility and animation, never
 * the rows.
 */
package com.dalnofen.dhc_abookn;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Menu that slides in from the left over the whole screen. Its rows are added with addMenuItem; a
 * row with a negative id is a section header. A click on a row is passed to the listener with the
 * row's id, a tap beside the list closes the menu.
 */
public class SlideMenu extends FrameLayout {

	/**
	 * Only id, icon and label are read by this class.
	 */
	public static class SlideMenuItem {
		public int id;
		public Drawable icon;
		public String label;
		public String gubun;
		public String imageyn;
		public String pushlist;
		public String viewo;
	}

	private static final int SLIDE_DURATION = 250;

	/**
	 * Row order is add order; a ListView position indexes this list directly.
	 */
	private final ArrayList<SlideMenuItem> menuItemList = new ArrayList<SlideMenuItem>();
	private SlideMenuInterface.OnSlideMenuItemClickListener callback;
	private int iconSize;
	private ListView menuList;
	private MenuAdapter adapter;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Dimmed backdrop; it also keeps touches from reaching the screen below.
		View shade = new View(context);
		// Alpha 0x99 is 153 of 255, about 60 % opaque black.
		shade.setBackgroundColor(0x99000000);
		shade.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hide();
			}
		});
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		adapter = new MenuAdapter();
		menuList = new ListView(context);
		menuList.setBackgroundColor(Color.WHITE);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener, clicks do nothing; header rows are clickable too and report
				// their negative id.
				if (callback != null)
					callback.onSlideMenuItemClick(menuItemList.get(position).id);
			}
		});
		// Three quarters of the screen width in pixels: 1080 gives 810, and the rest shows the
		// shade.
		int width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		addView(menuList, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START));

		// Buttons below carry an elevation of their own; stay above them.
		setElevation(dp(24));
		setVisibility(View.GONE);
	}

	// Drops all rows. The menu resource is not read: every row comes from addMenuItem.
	public void init(Activity act, int menuResource, SlideMenuInterface.OnSlideMenuItemClickListener cb, int iconSize) {
		this.callback = cb;
		this.iconSize = iconSize;
		menuItemList.clear();
		adapter.notifyDataSetChanged();
	}

	public void addMenuItem(SlideMenuItem item) {
		menuItemList.add(item);
		adapter.notifyDataSetChanged();
	}

	public void show() {
		if (getVisibility() == View.VISIBLE)
			return;
		setVisibility(View.VISIBLE);
		// Drawn above its siblings, including those added to the parent after it.
		bringToFront();
		// Runs on the list only, from one list width to the left to its place; the shade appears
		// at once.
		TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(SLIDE_DURATION);
		menuList.startAnimation(slide);
	}

	// Slides out, then goes.
	public void hide() {
		// When already hidden, nothing happens; until the slide ends the view stays VISIBLE and
		// the shade still takes touches.
		if (getVisibility() != View.VISIBLE)
			return;
		TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(SLIDE_DURATION);
		slide.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
			}
		});
		menuList.startAnimation(slide);
	}

	// Goes at once, without the slide.
	public void festhide() {
		// Stops any slide under way before going GONE.
		menuList.clearAnimation();
		setVisibility(View.GONE);
	}

	private int dp(int v) {
		// The cast truncates: 24 dp at density 2.0 is 48 px, 5 dp at 1.5 is 7 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private class MenuAdapter extends BaseAdapter {
		public int getCount() {
			return menuItemList.size();
		}

		public Object getItem(int position) {
			return menuItemList.get(position);
		}

		/**
		 * The row's own id, so onItemClick's id argument equals item.id.
		 */
		public long getItemId(int position) {
			return menuItemList.get(position).id;
		}

		// Header: the section title on grey. Item: icon and label.
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is built on each call and convertView is not reused, so a row's look
			// depends only on its item.
			SlideMenuItem item = menuItemList.get(position);
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView label = new TextView(getContext());
			label.setText(item.label == null ? "" : item.label);
			// A negative id means header; id 0 and above is an item.
			if (item.id < 0) {
				row.setBackgroundColor(0xFFE0E0E0);
				row.setPadding(dp(12), dp(6), dp(12), dp(6));
				label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				label.setTypeface(Typeface.DEFAULT_BOLD);
				label.setTextColor(0xFF555555);
			} else {
				row.setPadding(dp(12), dp(8), dp(12), dp(8));
				if (item.icon != null) {
					ImageView icon = new ImageView(getContext());
					icon.setImageDrawable(item.icon);
					icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// iconSize from init is used as pixels for both sides.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
					lp.rightMargin = dp(12);
					row.addView(icon, lp);
				}
				label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				label.setTextColor(Color.BLACK);
			}
			// Width 0 with weight 1 makes the label take all the space left after the icon.
			row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			return row;
		}
	}
}
