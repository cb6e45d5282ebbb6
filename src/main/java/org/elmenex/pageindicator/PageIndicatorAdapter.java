package org.elmenex.pageindicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views; titles[i] is the title of page i. Callers may swap both lists and
 * then call notifyDataSetChanged.
 */
public class PageIndicatorAdapter extends PagerAdapter {

	public List<View> views;
	public String[] titles;

	public PageIndicatorAdapter(List<View> views, String[] titles) {
		this.views = views;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Every page is laid out again on notifyDataSetChanged, so an inserted page takes its place.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
