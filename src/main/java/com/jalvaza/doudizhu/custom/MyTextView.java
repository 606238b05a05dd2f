/*
 * Plain TextView subclass that has only the attribute constructor, which is the one used when it
 * is inflated from layout XML.
 */
package com.jalvaza.doudizhu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 提示对话框 (tip_dialog) 中的文字控件。
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
