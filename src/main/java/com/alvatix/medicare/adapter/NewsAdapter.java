/*
 * News list whose rows alternate between two layouts by position parity. Both layouts must contain
 * the time, title and item views. Tapping a row opens NewsActivity with the news URL in the "url"
 * extra.
 */
package com.alvatix.medicare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.medicare.R;
import com.alvatix.medicare.banner.NewsActivity;
import com.alvatix.medicare.entity.News;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	/**
	 * Starts empty, so an adapter built with the no-argument constructor reports zero rows.
	 */
	private List<News>dataList = new ArrayList<News>();
	private Activity activity;
	public NewsAdapter(){}
	public NewsAdapter(List<News> dataList,Activity activity){
		this.dataList=dataList;
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types with parity typing ensure a recycled convertView always comes from the
		// same layout its position needs; for example, position 3 is type 1 and uses
		// item_news_double.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView =new HoldView();
			LayoutInflater lf = LayoutInflater.from(activity);
			// This parity test must agree with getItemViewType, or a reused view could carry the
			// wrong layout.
			if (position%2==0) {
				convertView =lf.inflate(R.layout.item_news, null);
				
			}else{
				convertView =lf.inflate(R.layout.item_news_double, null);

			}
			holdView.time=(TextView)convertView.findViewById(R.id.time);
			holdView.title=(TextView)convertView.findViewById(R.id.title);
			holdView.item=(LinearLayout)convertView.findViewById(R.id.item);
			convertView.setTag(holdView);
		}else{
			holdView =(HoldView)convertView.getTag();
		}
		// Rebound on every call so recycled rows open the news at their current position
		holdView.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, NewsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url",dataList.get(position).getUrl());
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		holdView.time.setText(dataList.get(position).getCreateTime());
		holdView.title.setText(dataList.get(position).getTitle());
		return convertView;
	}

	class HoldView {
		TextView time;
		TextView title;
		LinearLayout item;
	}
	
}
