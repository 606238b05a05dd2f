/*
 * A HorizontalScrollView that reports when scrolling settles. Every scroll change and every finger
 * lift removes and re-posts one delayed check, so the check only runs once nothing has changed for
 * CHECK_DELAY ms. The check is skipped while a finger is down; otherwise it passes the scroll x to
 * the listener, plus the maximum scroll when the last move was to the right.
 */
package com.jalvaza.doudizhu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 水平滚动视图: 滚动停止 (抬手或惯性结束后约 50ms 无变化) 时回调左/右滚动停止。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private static final int CHECK_DELAY = 50;
	private OnHorizontalScrollViewScrollFinish listener;
	private boolean touching = false;
	private boolean toRight = false;

	private final Runnable scrollCheck = new Runnable() {
		public void run() {
			if (touching || listener == null) {
				return;
			}
			int x = getScrollX();
			if (toRight) {
				// The maximum scroll is the content width minus the view width, floored at 0; e.g.
				// a 1200 px child in an 800 px view gives 400.
				int max = getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth()) : 0;
				listener.onRightChange(x, max);
			} else {
				listener.onLeftChange(x);
			}
		}
	};

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHorizontalScrollViewEvent(OnHorizontalScrollViewScrollFinish l) {
		listener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A vertical-only change keeps the previous direction.
		if (l != oldl) {
			toRight = l > oldl;
		}
		removeCallbacks(scrollCheck);
		postDelayed(scrollCheck, CHECK_DELAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			removeCallbacks(scrollCheck);
			postDelayed(scrollCheck, CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}
}
