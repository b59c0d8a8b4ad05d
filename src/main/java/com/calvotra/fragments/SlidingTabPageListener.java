/*
 * Keeps SlidingTabLayout's tab strip and tab scroll in step with its ViewPager, and passes every
 * page event on to the layout's viewPagerPageChangeListener when one is set. During a drag,
 * onPageScrolled moves the indicator and scrolls the tabs by a share of the current title's width.
 * onPageSelected jumps there directly only when the pager is idle, and always marks just the
 * selected title as selected.
 */
package com.calvotra.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

final class SlidingTabPageListener implements ViewPager.OnPageChangeListener {
    
    final SlidingTabLayout owner;
	/**
	 * Last state from onPageScrollStateChanged. It starts at 0, which equals SCROLL_STATE_IDLE.
	 */
	private int scrollState;
    
    SlidingTabPageListener (SlidingTabLayout slidingTabLayout) {
    	
    	owner = slidingTabLayout;
    }
    
    @Override
    public void onPageScrolled(int i, float v, int j) {
        int tabCount = owner.tabStrip.getChildCount();
        // Skips calls when there are no tabs or the page lies outside the strip, so the indicator
        // position always names an existing child.
        if (tabCount == 0 || i < 0 || i >= tabCount) {
            return;
        }

        owner.tabStrip.setScrollPosition(i, v);
        View selectedTitle = owner.tabStrip.getChildAt(i);
        // For example, an offset of 0.5 on a title 200 pixels wide passes 100 as the extra offset
        // to scrollToTab.
        int extraOffset = (selectedTitle != null)
                ? (int) (v * selectedTitle.getWidth())
                : 0;
        owner.scrollToTab(i, extraOffset);

        if (owner.viewPagerPageChangeListener != null) {
            owner.viewPagerPageChangeListener.onPageScrolled(i, v, j);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Outside the idle state, onPageScrolled is already moving the strip, so this only
        // positions it when idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            owner.tabStrip.setScrollPosition(position, 0f);
            owner.scrollToTab(position, 0);
        }

        for (int i = 0; i < owner.tabStrip.getChildCount(); i++) {
            owner.tabStrip.getChildAt(i).setSelected(position == i);
        }
        
        if (owner.viewPagerPageChangeListener != null) {
            owner.viewPagerPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (owner.viewPagerPageChangeListener != null) {
            owner.viewPagerPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
