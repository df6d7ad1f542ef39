/*
 * Draws a grey ring with a quarter arc over it. After spin(), each draw moves the arc 10 degrees
 * and schedules the next draw 30 ms later, so the arc keeps turning.
 */
package com.belvitra.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc that turns while spinning.
 */
public class ProgressWheel extends View {
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private boolean spinning = false;
	private int angle = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke width is 4 dp converted to pixels and is shared by both paints.
		float width = 4 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setColor(Color.rgb(0xE8, 0x5A, 0x2C));
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = rimPaint.getStrokeWidth();
		// The bounds are inset by the stroke width so the stroke stays inside the view.
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// Drawing starts at angle − 90, which puts the arc's start at the top when angle is 0,
		// because 0 degrees points right.
		canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
		if (spinning) {
			// The modulo keeps angle between 0 and 350, so 36 frames make one turn, about 1.08 s.
			angle = (angle + 10) % 360;
			postInvalidateDelayed(30);
		}
	}
}
