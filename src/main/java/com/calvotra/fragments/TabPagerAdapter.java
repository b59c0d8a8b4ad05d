/*
 * Supplies the pager's pages and titles, with pageCount setting how many pages exist. The fragment
 * passed to the constructor is kept and reused for its page, while other pages get a new fragment
 * on each request.
 */
package com.calvotra.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence[] titles;
	int pageCount;
	Fragment schedule;
	
	public TabPagerAdapter(FragmentManager fm, CharSequence[] titles,int pageCount, Fragment schedule) {
		super(fm);
		this.titles = titles;
		this.pageCount = pageCount;
		this.schedule = schedule;
	}
	
	@Override
	public Fragment getItem(int pos) {
		
		// Page 0 is FriendsFragment, page 2 the meetings, and every other position is RoomsFragment.
		if(pos == 0){
			
			return new FriendsFragment();
		}
		else if(pos == 2){
			
			return schedule;
		}
		else{
		
			return new RoomsFragment();
		}
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		
		// titles must hold at least pageCount entries, or this throws
		// ArrayIndexOutOfBoundsException.
		return titles[pos];
	}

	@Override
	public int getCount() {
		
		// The ViewPager asks for pages only below this count, so it bounds both getItem and
		// getPageTitle.
		return pageCount;
	}

}
