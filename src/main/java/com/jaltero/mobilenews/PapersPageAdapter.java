/*
 * Serves a fixed list of ready-made views to a ViewPager. instantiateItem attaches the view at a
 * position and returns that same view as the page's key. isViewFromObject matches the key by
 * identity, and destroyItem detaches the view again.
 */
package com.jaltero.mobilenews;

import java.util.ArrayList;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of MainActivity's pager: the decor views of its five child activities.
 */
public class PapersPageAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;

	public PapersPageAdapter(Context context, ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
		// A view that already has a parent is not added again, because addView throws for a view
		// that already has a parent.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
