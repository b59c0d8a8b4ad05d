/*
 * Draws the adapter's texts in rows of a fixed height around the current item, and turns touch
 * drags into single-step changes of currentItem. scrollOffset holds the part of the drag not yet
 * consumed. Each half row of travel shifts the current item by one and removes a full row from the
 * offset. Texts are drawn shifted by what remains, and the offset returns to 0 when the finger
 * lifts. Every change, from a drag or from setCurrentItem, notifies the changing listeners in the
 * order they were added.
 */
package com.calvotra.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the current item of its adapter in the middle with its neighbours above and
 * below; dragging up or down turns it one item per row height. Changing listeners are told of each
 * change of the current item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter viewAdapter;
	private int currentItem;
	private final List<WheelChangingListener> changingListeners = new ArrayList<WheelChangingListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	/**
	 * 36 dp per row, which is 72 px at density 2, so the wheel asks for 360 px plus padding.
	 */
	private final int itemHeight;
	private float lastY;
	private float scrollOffset;

	public WheelView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
		centerPaint.setColor(0x3333B5E5);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		viewAdapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Indexes outside the adapter are ignored; animated or not, the wheel shows the item at once.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// A repeated index returns early, so listeners hear only of real changes.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		currentItem = index;
		for (WheelChangingListener listener : changingListeners) {
			listener.onAction();
		}
		invalidate();
	}

	public void addChangingListener(WheelChangingListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, centerPaint);
		if (viewAdapter == null) {
			return;
		}
		float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2 + scrollOffset;
		// With 5 visible items, i runs from -3 to 3. One row beyond each visible edge is drawn so
		// that texts slide in while dragging. getItemText returns null past either end, which
		// leaves those rows blank.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = viewAdapter.getItemText(currentItem + i);
			if (text != null) {
				canvas.drawText(text, getWidth() / 2f, baseline + i * itemHeight, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Stops parents such as a scroll view from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// A drag downwards brings the earlier items into the middle.
				while (scrollOffset > itemHeight / 2f && currentItem > 0) {
					scrollOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				// Example with 72 px rows: a 100 px upward drag gives an offset of -100, which is
				// past -36. The item advances once and the offset becomes -28.
				while (scrollOffset < -itemHeight / 2f && viewAdapter != null && currentItem < viewAdapter.getItemsCount() - 1) {
					scrollOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
