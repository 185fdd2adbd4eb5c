package com.alvatix.medicare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class MainWebActivity extends Activity {
    private WebView WebView;
    private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_webview);
		WebView=(WebView) findViewById(R.id.main_webview);
		type=getIntent().getIntExtra("type", 0);
		WebView.getSettings().setJavaScriptEnabled(true);
		WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		WebView.setWebChromeClient(new WebChromeClient());
		WebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		loadData(type);
	}
	
	private void loadData(int type){
		switch (type) {
		case 1:
			WebView.loadUrl("https://portal.example/wechat/news.aspx");
			break;
		case 2:
			WebView.loadUrl("https://portal.example/wechat/message.aspx");
			break;
		case 3:
			WebView.loadUrl("https://portal.example/wechat/guide.aspx");
			break;
		default:
			WebView.loadUrl("https://portal.example/wechat/category.aspx");
			break;
		}
	}

}
