/*
 * A single-line TextView set up as an endlessly repeating marquee; because it is selected and
 * isFocused always returns true, the scrolling runs without the view ever holding real focus.
 */
package com.jalvaza.doudizhu.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字: 文字宽于控件时水平循环滚动 (无需获得焦点)。
 */
public class AutoScrollTextView extends TextView {

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
