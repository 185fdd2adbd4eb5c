/*
 * Shows one web page in a WebView. The address arrives as the "url" string extra, which
 * NewsMoreActivity sends, and the back button closes the screen.
 */
package com.alvatix.medicare.banner;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.alvatix.medicare.BaseActivity;
import com.alvatix.medicare.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NewsActivity extends BaseActivity{

	@ViewInject(R.id.web)
	private WebView web;
	
	private String url;
	
	public NewsActivity(){   
		R_layout_id=R.layout.activity_news;
		activity=this;
	}
	
	@OnClick(R.id.btn1)
	public void backBtn(View v){
		finish();
	}
	
	@Override
	public void ToDo() {
		
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void initView() {
		// Needs an extras bundle holding "url". NewsMoreActivity's row click writes that same key
		// before starting this screen.
		url=getIntent().getExtras().getString("url");
		web.loadUrl(url);
		web.getSettings().setJavaScriptEnabled(true);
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

}
