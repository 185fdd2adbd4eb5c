/*
 * Pages a fixed list of prebuilt views in a ViewPager, adding each view to the container when it
 * is shown and removing it when it is dropped.
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.medicare.MainActivity;
import com.alvatix.medicare.utils.MySharedPreference;

import java.util.List;

/**
 * 引导页：点击最后一页记下已引导过（is_first）并进入首页
 */
public class ViewPageAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public ViewPageAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The same View objects are reused, so destroyItem must remove a page before it is added
		// again; a view that already has a parent cannot be added.
		container.addView(view);
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MySharedPreference.save("is_first", "no", activity.getApplicationContext());
					Intent intent = new Intent();
					intent.setClass(activity.getApplicationContext(), MainActivity.class);
					activity.startActivity(intent);
					// Finishing the guide means Back from the main screen does not return to it.
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
