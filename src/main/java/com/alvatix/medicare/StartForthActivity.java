/*
 * Last guide page: tapping the root view or swiping left opens MainActivity with CLEAR_TOP, and
 * swiping right reopens StartThirdActivity. The root view is bound through the xUtils @ViewInject
 * annotation, and the click handler through @OnClick.
 */
package com.alvatix.medicare;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvatix.medicare.view.GestureListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class StartForthActivity extends BaseActivity {
	
	@ViewInject(R.id.root)
	private TextView root;
	
	/**
	 * These fields configure BaseActivity: no login is required, and the layout resource is set
	 * here.
	 */
	public StartForthActivity(){
		request_login=false;
		activity=this;
		R_layout_id = R.layout.activity_start_forth;

	}
	

	@OnClick(R.id.root)
	private void rootOnClick(View v){
		Intent intent = new Intent();;
		// If MainActivity is already in the back stack, the activities above it are finished
		// instead of another copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}
	private class MyGestureListener extends GestureListener {
		public MyGestureListener(Context context) {
			super(context);
		}
		@Override
		public boolean left() {
			Intent intent = new Intent();;
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			// Passes the base listener's result back as the gesture's return value.
			return super.left();
		}
		@Override
		public boolean right() {
			Intent intent = new Intent();;
			intent.setClass(getApplicationContext(), StartThirdActivity.class);
			startActivity(intent);
			return super.right();
		}
	}	
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	@Override
	protected void initView() {
		root.setLongClickable(true);
		// The gesture listener turns swipes into left() and right() calls on the inner class.
		root.setOnTouchListener(new MyGestureListener(this));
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
