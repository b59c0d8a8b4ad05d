/*
 * Builds one bold, centred TextView per page of the attached ViewPager's adapter inside the strip,
 * and keeps the row's horizontal scroll on the current page's title. setViewPager is the entry
 * point: it clears the strip, registers a SlidingTabPageListener given this layout, and refills
 * the strip. The page listener and the TabClickListener both receive this layout, and the pager,
 * listener and strip fields are package-private. setDistributeEvenly is read only while the strip
 * is filled, so it must be set before setViewPager.
 */
package com.calvotra.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row above a ViewPager: one title per page in a SlidingTabStrip, which draws the
 * indicator under the selected one. A tap on a title opens its page, and paging moves the
 * indicator and scrolls the row so that the selected title stays in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * Pixels kept to the left of a scrolled-to title: 24 dp, which is 48 px at density 2.
     */
    private final int titleOffset;
    private boolean distributeEvenly;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width when its titles are narrower than the row.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(ColorProvider tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Removing the old titles first means that a second call, or a call with null, leaves no
     * titles of an earlier pager. With null the field is cleared, so onAttachedToWindow stops
     * scrolling.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new SlidingTabPageListener(this));
            populateTabStrip();
        }
    }

    /**
     * The pager must already have an adapter, since getAdapter() is used unchecked. All titles
     * share one click listener, and the title at the pager's current item starts selected.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener(this);
        final float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabTitleView = new TextView(getContext());
            tabTitleView.setGravity(Gravity.CENTER);
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
            tabTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            int padding = (int) (TAB_VIEW_PADDING_DIPS * density);
            tabTitleView.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 splits the strip's width equally among the titles instead
            // of sizing each title to its text.
            if (distributeEvenly) {
                lp.width = 0;
                lp.weight = 1;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabTitleView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabTitleView, lp);
            if (i == viewPager.getCurrentItem()) {
                tabTitleView.setSelected(true);
            }
        }
        // Places the indicator on the current page, with no offset toward the next page.
        tabStrip.setScrollPosition(viewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * An empty strip or an out-of-range index does nothing. Example at density 2: a title whose
     * left edge is at 400 px, with offset 0, scrolls the row to 352. The first title with offset 0
     * scrolls to 0, because no margin is subtracted.
     */
    void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // Keeps part of the previous title in view.
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }
}
