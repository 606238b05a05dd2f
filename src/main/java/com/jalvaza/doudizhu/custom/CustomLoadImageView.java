/*
 * Animates a loading indicator across a row of image views: a background thread cycles frame
 * drawables and, after each full cycle, moves to the next view, bouncing between the first and
 * last. init must run before start, since it builds the view list, the handler and the thread; the
 * thread only posts messages, and the handler sets each frame on the thread that called init.
 */
package com.jalvaza.doudizhu.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomLoadImageView extends ImageView {

	private Handler myHandler;
	/**
	 * Written by start and stop on the caller's thread and read by the worker loop, hence
	 * volatile.
	 */
	private volatile boolean loading;
	private List<CustomLoadImageView> views;
	private int[] ids;
	/**
	 * Direction the active view index moves, +1 or -1.
	 */
	private int sign = 1;
	private int index;
	private int rate;
	private MyThread thread;

	public CustomLoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomLoadImageView(Context context) {
		super(context);
	}

	/**
	 * 初始化方法
	 */
	public void init(Activity act, int[] ids, int[] ids1, int rate) {
		this.ids = ids;
		this.rate = rate;
		views = new ArrayList<CustomLoadImageView>();
		for(int x : ids1) {
			views.add((CustomLoadImageView) act.findViewById(x));
		}
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				views.get(msg.arg2).setBackgroundResource(
						CustomLoadImageView.this.ids[msg.arg1]);
			}
		};
		thread = new MyThread();
	}

	public void start() {
		loading = true;
		thread.start();
	}

	public void stop() {
		loading = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	class MyThread extends Thread {

		@Override
		public void run() {
			int i = 0;
			int max = ids.length;
			int maxViews = views.size();
			while (loading) {
				if (i == max) {
					i = 0;
					// With three views the index runs 0,1,2,1,0,1..., flipping sign at each end,
					// and the clamp keeps it inside the list.
					index = Math.max(0, Math.min(index + sign, maxViews - 1));
					if (index == maxViews - 1) {
						sign = -1;
					} else if (index <= 0) {
						sign = 1;
					}
				}
				Message msg = new Message();
				msg.arg1 = i++;
				msg.arg2 = index;
				CustomLoadImageView.this.myHandler.sendMessage(msg);
				try {
					// stop only clears the flag, so the loop exits after the current sleep ends.
					Thread.sleep(rate);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
