/*
 * Maps a click on a tab title to its page: it finds the clicked view's index among the strip's
 * children and sets the ViewPager to that item. A view that is not in the strip does nothing.
 */
package com.calvotra.fragments;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    
    final SlidingTabLayout owner;
	
	TabClickListener(SlidingTabLayout slidingTabLayout) {
	    
	    owner = slidingTabLayout;
	}

    @Override
    public void onClick(View v) {
        for (int i = 0; i < owner.tabStrip.getChildCount(); i++) {
            if (v == owner.tabStrip.getChildAt(i)) {
                owner.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
