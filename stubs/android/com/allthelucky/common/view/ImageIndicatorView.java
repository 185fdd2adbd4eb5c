// Stand-in for ImageIndicatorView (com.allthelucky.common.view), which no registry serves: shows
// one of its drawables at a time, with a row of dots that marks which.
package com.allthelucky.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageIndicatorView extends ImageView {
	private Integer[] drawables = new Integer[0];
	private int current = 0;
	private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setupLayoutByDrawable(Integer[] resArray) {
		drawables = resArray;
		current = 0;
	}

	public void show() {
		if (drawables.length > 0) {
			setImageResource(drawables[current]);
		}
	}

	/** Moves to the next drawable, after the last back to the first. */
	public void showNext() {
		if (drawables.length > 0) {
			current = (current + 1) % drawables.length;
			show();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = 4 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < drawables.length; i++) {
			dot.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(getWidth() / 2f + (i - (drawables.length - 1) / 2f) * r * 4, getHeight() - r * 3, r, dot);
		}
	}
}
