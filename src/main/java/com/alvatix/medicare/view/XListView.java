/*
 * ListView with a non-selectable header and footer, each showing a hint text driven by flags.
 * Releasing a drag more than PULL_DISTANCE downward while the first row is on screen starts a
 * refresh, and tapping the footer starts a load. Each sets its busy flag before calling the
 * listener and stays busy until the caller calls stopRefresh, stopLoadMore or setFootView.
 */
package com.alvatix.medicare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.medicare.R;

/**
 * 列表：顶部下拉刷新，点击底部加载更多
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉超过该距离（dp）松开即刷新 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;
	private final View header;
	private final TextView headerHint;
	private final View footer;
	private final TextView footerHint;
	private boolean pullRefresh = true;
	private boolean pullLoad = true;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean allLoaded = false;
	/**
	 * Raw Y of the last ACTION_DOWN, or -1 when no press is being tracked.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerLayout = inflater.inflate(R.layout.xlistview_header, null);
		header = headerLayout.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerLayout.findViewById(R.id.xlistview_header_hint_textview);
		addHeaderView(headerLayout, null, false);
		View footerLayout = inflater.inflate(R.layout.xlistview_footer, null);
		footer = footerLayout.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerLayout.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because loading is set before onLoadMore, taps during a load are ignored.
				if (pullLoad && !loading && !allLoaded && listener != null) {
					loading = true;
					updateFooter();
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footerLayout, null, false);
		updateHeader();
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		updateHeader();
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		if (enable) {
			// Re-enabling clears the all-loaded state so the footer accepts taps again.
			allLoaded = false;
		}
		updateFooter();
	}

	public void stopRefresh() {
		refreshing = false;
		updateHeader();
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	/** 底部显示已全部加载 */
	public void setFootView() {
		allLoaded = true;
		loading = false;
		updateFooter();
	}

	private void updateHeader() {
		header.setVisibility(pullRefresh ? View.VISIBLE : View.GONE);
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
	}

	private void updateFooter() {
		// The footer stays visible after everything has loaded, even with loading disabled, so it
		// can show the end hint.
		footer.setVisibility(pullLoad || allLoaded ? View.VISIBLE : View.GONE);
		footerHint.setText(allLoaded ? R.string.xlistview_footer_hint_over
				: loading ? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Converts the pixel drag to dp: a 150-pixel pull at density 2 is 75dp, past 60, so it
			// refreshes.
			float pulled = (ev.getRawY() - downY) / getResources().getDisplayMetrics().density;
			if (downY >= 0 && pulled > PULL_DISTANCE && pullRefresh && !refreshing
					&& getFirstVisiblePosition() == 0 && listener != null) {
				refreshing = true;
				updateHeader();
				listener.onRefresh();
			}
			// Reset so that an UP without a tracked DOWN cannot trigger a refresh.
			downY = -1;
			break;
		default:
			break;
		}
		// Always passes the event on, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}
}
