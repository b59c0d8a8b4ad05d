/*
 * Lays out the tab titles as a LinearLayout and draws a full-width bottom border and a
 * selected-tab indicator beneath them. setScrollPosition stores the current page and the fraction
 * moved toward the next one, then redraws. onDraw slides the indicator's edges and blends its
 * color linearly between the current and the next tab. Colors come from customColorizer when it is
 * set, otherwise from defaultColorizer's array; setSelectedIndicatorColors replaces that array and
 * clears the custom colorizer.
 */
package com.calvotra.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

final class SlidingTabStrip extends LinearLayout {
    private final int bottomBorderWidth;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorWidth;
    private final Paint selectedIndicatorPaint;

    private final ColorArrayProvider defaultColorizer;
    private ColorProvider customColorizer;
    private int selectedPosition;
    private float positionOffset;

    SlidingTabStrip(Context context) {
        super(context, null);
        // A ViewGroup skips onDraw by default; this turns drawing on so the indicator and border
        // are painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;
        // The border takes the theme's foreground color with its alpha replaced by 0x26.
        final int defaultBottomBorderColor = Color.argb(0x26,
                Color.red(themeForegroundColor),
                Color.green(themeForegroundColor),
                Color.blue(themeForegroundColor));

        defaultColorizer = new ColorArrayProvider();
        defaultColorizer.colors = new int[]{0xFF33b5e5};
        
        // 0.0f times any density is 0, so the border height is 0 pixels; the same holds for
        // selectedIndicatorWidth below.
        bottomBorderWidth = (int) (0.0f * density);
        
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        selectedIndicatorWidth = (int) (0.0f * density);
        // Its color is set from the colorizer on each draw.
        selectedIndicatorPaint = new Paint();

    }

    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(ColorProvider customTabColorizer) {
        this.customColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        // The varargs array is stored as passed, so later changes made to it by the caller show on
        // the next draw.
        defaultColorizer.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final ColorProvider colorizer = customColorizer != null
                ? customColorizer
                : defaultColorizer;
        if (childCount > 0) {
            // selectedPosition must be below getChildCount, or getChildAt returns null and getLeft
            // throws.
            View selectedTitle = getChildAt(selectedPosition);
            int selectedLeft = selectedTitle.getLeft();
            int selectedRight = selectedTitle.getRight();
            int color = colorizer.getIndicatorColor(selectedPosition);
            // The blend applies only while moving toward a next tab that exists. For example, an
            // offset of 0.25 from a tab at 0..100 toward one at 100..220 gives left 25 and right
            // 130.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
                // Color.rgb yields a fully opaque color, so any alpha in the colorizer's colors is
                // lost while blending.
                if (color != nextColor) {
                    color = Color.rgb(
                            (int) (positionOffset * Color.red(nextColor)
                                    + (1f - positionOffset) * Color.red(color)),
                            (int) (positionOffset * Color.green(nextColor)
                                    + (1f - positionOffset) * Color.green(color)),
                            (int) (positionOffset * Color.blue(nextColor)
                                    + (1f - positionOffset) * Color.blue(color)));
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                selectedLeft = (int) (positionOffset * nextTitle.getLeft()
                        + (1f - positionOffset) * selectedLeft);
                selectedRight = (int) (positionOffset * nextTitle.getRight()
                        + (1f - positionOffset) * selectedRight);
            }
            selectedIndicatorPaint.setColor(color);
            // The indicator is drawn before the border, so the border paints over it where the two
            // overlap.
            canvas.drawRect(selectedLeft,
                            height - selectedIndicatorWidth,
                            selectedRight,
                            height,
                            selectedIndicatorPaint);
        }
        // The border is drawn even when the strip has no children.
        canvas.drawRect(0f,
                        height - bottomBorderWidth,
                        getWidth(),
                        height,
                        bottomBorderPaint);
    }
}
