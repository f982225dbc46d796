/*
 * Pages through a list of fragments, with titles from string resource ids, plain strings or none,
 * depending on the constructor used. getPageTitle tries the resource ids first, then the strings,
 * then the base class. Each destroyed page is logged with its position.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralnelin.reader.util.Logger;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter{
	
	private List<Fragment> fragments;
	private String[] titles;
	private int[] titleResIds;
	private Context context;
	
	public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, 
			String[] titles) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.titles = titles;
	}
	
	public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	public ViewPagerFragmentAdapter(Context context, FragmentManager fm, 
			List<Fragment> fragments, int[] titleResIds) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.titleResIds = titleResIds;
	}

	@Override
	public Fragment getItem(int position) {
		// An empty or null list gives null; otherwise the position must be in range.
		return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The length checks let shorter title arrays fall through. With 2 resource ids, position 2
		// tries titles next and then the base class.
		if (titleResIds != null && context != null && titleResIds.length > position) {
			return context.getString(titleResIds[position]);
		}
		if (titles != null && titles.length > position) {
			return titles[position];
		}
		// The base class gives null, so such a page has no title.
		return super.getPageTitle(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: every page is recreated on notifyDataSetChanged
		return -2;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		Logger.log("pager", "No." + position + "被删除了");
	}

}
