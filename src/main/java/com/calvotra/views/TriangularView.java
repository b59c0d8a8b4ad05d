package com.calvotra.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner badge: a right triangle filling the top-right half of the view (the room screen's
 * invite button).
 */
public class TriangularView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public TriangularView(Context context) {
		this(context, null);
	}

	public TriangularView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The path is rebuilt from the current size on every draw, so a resized view needs no
		// extra step.
		path.reset();
		path.moveTo(0, 0);
		// The corners are top-left, top-right and bottom-right, so the diagonal runs from top-left
		// to bottom-right.
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth(), getHeight());
		path.close();
		canvas.drawPath(path, paint);
	}
}
