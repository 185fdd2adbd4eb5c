/*
 * Shows one of four fixed portal pages in a WebView, chosen by the int "type" extra. Values 1, 2
 * and 3 select specific pages; any other value, including the default 0 when the extra is missing,
 * loads the category page.
 */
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
    private WebView webView;
    private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_webview);
		webView=(WebView) findViewById(R.id.main_webview);
		type=getIntent().getIntExtra("type", 0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient(){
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
			webView.loadUrl("https://portal.example/wechat/news.aspx");
			break;
		case 2:
			webView.loadUrl("https://portal.example/wechat/message.aspx");
			break;
		case 3:
			webView.loadUrl("https://portal.example/wechat/guide.aspx");
			break;
		default:
			webView.loadUrl("https://portal.example/wechat/category.aspx");
			break;
		}
	}

}
