/*
 * Paints a rounded red badge with centred white text over the top-right corner of a Button, after
 * super.onDraw. Each setter changes one field and calls invalidate, so onDraw repaints with the
 * new state.
 */
package com.dalnofen.dhc_abookn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Button with a count badge (a red pill with white text) drawn over its top-right corner.
 */
public class BadgeButton extends Button {
	private String badgeText = "";
	private boolean badgeShown = false;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF badgeRect = new RectF();

	public BadgeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setFakeBoldText(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 12 sp is turned into pixels, so the badge follows the user's font scale.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setBadgeText(String text) {
		badgeText = text == null ? "" : text;
		invalidate();
	}

	public void showBadge() {
		badgeShown = true;
		invalidate();
	}

	public void hideBadge() {
		badgeShown = false;
		invalidate();
	}

	// Changes the button picture; the badge stays drawn over it.
	public void setBackgroundshin(int resId) {
		setBackgroundResource(resId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!badgeShown)
			return;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Height is 1.3 line heights and width is never less, so short text gives a circle: a line
		// height of 20 px makes h 26, and 10 px of text gives max(26, 25.6) = 26.
		float h = (fm.descent - fm.ascent) * 1.3f;
		float w = Math.max(h, textPaint.measureText(badgeText) + h * 0.6f);
		float margin = h * 0.2f;
		// Adding the scroll offset keeps the badge on the visible corner when the text scrolls.
		float right = getScrollX() + getWidth() - margin;
		float top = getScrollY() + margin;
		badgeRect.set(right - w, top, right, top + h);
		canvas.drawRoundRect(badgeRect, h / 2, h / 2, fillPaint);
		canvas.drawText(badgeText, badgeRect.centerX(), badgeRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
