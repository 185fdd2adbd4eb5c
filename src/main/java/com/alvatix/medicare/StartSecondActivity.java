/*
 * First-run guide: the four start layouts are shown as pages of one ViewPager through
 * ViewPageAdapter. The pages are inflated once in initView, and their list order fixes the page
 * order. The other BaseActivity hooks are left empty.
 */
package com.alvatix.medicare;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alvatix.medicare.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class StartSecondActivity extends BaseActivity {

	private ViewPager viewpage;
	private ViewPageAdapter viewPageAdapter;
	private List<View> views;
	public StartSecondActivity(){
		request_login=false;
		activity=this;
		R_layout_id = R.layout.activity_guide;

	}
	@Override
	protected void initView() {
		LayoutInflater lf = LayoutInflater.from(activity);
		viewpage = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		// Inflated with no parent; the adapter receives the views. List index equals page index,
		// so reordering these lines reorders the pages.
		views.add(lf.inflate(R.layout.activity_start_first, null));
		views.add(lf.inflate(R.layout.activity_start_second, null));
		views.add(lf.inflate(R.layout.activity_start_third, null));
		views.add(lf.inflate(R.layout.activity_start_forth, null));
		viewPageAdapter = new ViewPageAdapter(views, this);
		viewpage.setAdapter(viewPageAdapter);
	}

	@Override
	protected void initAction() {
		
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void requestHttp() {
		
	}
	@Override
	public void ToDo() {
		
		
	}
	


}
