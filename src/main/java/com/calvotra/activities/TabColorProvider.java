/*
 * Gives the tab strip its indicator color: white from resources for each position, ignoring the
 * position argument.
 */
package com.calvotra.activities;

import com.calvotra.corporate.R;
import com.calvotra.fragments.ColorProvider;

final class TabColorProvider implements ColorProvider {
    final MainTabBarActivity activity;

    TabColorProvider(MainTabBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getIndicatorColor(int position) {
        return this.activity.getResources().getColor(R.color.white);
    }
}
