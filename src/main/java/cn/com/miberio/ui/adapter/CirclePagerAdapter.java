/*
 * Pages a list of fragments and lets the whole list be swapped. setFragments removes the old
 * fragments from the manager, then stores the new list and notifies the pager.
 */
package cn.com.miberio.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import cn.com.miberio.ui.fragment.BaseFragment;

import java.util.List;

public class CirclePagerAdapter extends FragmentPagerAdapter {
	
	private FragmentManager fm;
	private List<BaseFragment> fragmentsList;
	

	public CirclePagerAdapter(FragmentManager fm, final List<BaseFragment> fragments) {
		super(fm);
		this.fragmentsList = fragments;
		this.fm = fm;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		return fragmentsList != null && !fragmentsList.isEmpty() ? fragmentsList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}
	
	/**
	 * Returns POSITION_NONE, so notifyDataSetChanged rebuilds existing pages from the current
	 * list.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	/** 更新数据源 */
	public void setFragments(List<BaseFragment> fraglist) {
		if (fragmentsList != null) {
			FragmentTransaction ft = fm.beginTransaction();

			for (Fragment f : this.fragmentsList) {
				ft.remove(f);
			}
			ft.commit();
			// This runs the removal at once, so the old fragments are gone before the pager asks
			// for the new ones.
			fm.executePendingTransactions();
		}

		fragmentsList = fraglist;
		notifyDataSetChanged();
	}

}
