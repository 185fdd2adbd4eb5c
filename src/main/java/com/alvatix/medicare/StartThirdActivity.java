/*
 * Third guide page as a separate activity: swiping left opens StartForthActivity and swiping right
 * opens StartSecondActivity. Neither intent sets flags, so each swipe adds a new activity to the
 * back stack. The root view comes from @ViewInject and gets the gesture listener in initView.
 */
package com.alvatix.medicare;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alvatix.medicare.view.GestureListener;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StartThirdActivity extends BaseActivity {
	
	@ViewInject(R.id.root)
	private TextView root;
	/**
	 * Read by BaseActivity: no login is required, and the layout is set here.
	 */
	public StartThirdActivity(){
		request_login=false;
		R_layout_id = R.layout.activity_start_third;
		activity  =this;
	}
	
	private class MyGestureListener extends GestureListener {
		public MyGestureListener(Context context) {
			super(context);
		}
		@Override
		public boolean left() {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), StartForthActivity.class);
			startActivity(intent);
			return super.left();
		}
		@Override
		public boolean right() {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), StartSecondActivity.class);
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
