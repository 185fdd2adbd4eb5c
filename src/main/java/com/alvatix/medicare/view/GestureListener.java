/*
 * Turns horizontal flings into calls to left or right, which return true by default and can be
 * overridden by subclasses; attach it to a view as its touch listener.
 */
package com.alvatix.medicare.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动手势：向左滑调用left()，向右滑调用right()；页面处理了的滑动不再当作点击
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private static final int MIN_DISTANCE = 100;
	private final GestureDetector gestureDetector;

	public GestureListener(Context context) {
		gestureDetector = new GestureDetector(context, this);
	}

	public boolean left() {
		return true;
	}

	public boolean right() {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// Distances are in pixels. Example: a press at x 300 released at 150 gives dx -150, which
		// is below -100, so left is called; a 60-pixel move calls neither.
		if (dx < -MIN_DISTANCE) {
			return left();
		}
		if (dx > MIN_DISTANCE) {
			return right();
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
