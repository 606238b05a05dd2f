/*
 * Shows one message in a text view either statically or as a leftward scroll, then clears it and
 * fires the callback. Set the text, call init to capture and measure it, then call startScroll:
 * text no wider than the view width shows for three seconds, while longer text scrolls by
 * redrawing itself each frame until it has passed out of view.
 */
package com.jalvaza.doudizhu.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CallBack;

public class MessageShowTextView extends TextView {
	private float textLength = 0f;
	private float viewWidth = 0f;
	/**
	 * X position of the scrolling text; only init resets it, so each new message needs init before
	 * startScroll.
	 */
	private float step = 0f;
	private float y = 0f;
	private boolean isStarting = false;
	private Paint paint = null;
	private String text = "";

	private CallBack callBack;
	private boolean justShow = false; // 是否直接静态显示

	public MessageShowTextView(Context cnt) {
		super(cnt);
	}

	public MessageShowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageShowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(WindowManager windowManager) {
		paint = getPaint();
		text = getText().toString(); // 得到文字
		textLength = paint.measureText(text); // 得到文字的像素长度
		paint.setColor(Color.WHITE);
		// Fixed width of 190 pixels, so step starts at 95, the middle.
		viewWidth = 190;
		getPaint().setFakeBoldText(true);
		if (viewWidth == 0) {
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				viewWidth = display.getWidth(); // 屏幕宽度
			}
		}
		step = viewWidth / 2;
		// Baseline for drawText: text size below the top padding, plus one pixel.
		y = getTextSize() + getPaddingTop() + 1;
	}

	/**
	 * 开始滚动，供外调用
	 */
	public void startScroll(final Activity activity) {
		if (textLength <= viewWidth) {
			justShow = true;
			invalidate(); // 重绘控件
			new Thread(new Runnable() {
				public void run() {
					// Waits on a worker thread, then clears the text on the UI thread through the
					// activity.
					AppUtils.delay(3000L);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							setText(""); // 三秒后清除文本并去掉
							justShow = false;
							if (callBack != null)
								callBack.callBack();
						}
					});
				}
			}).start();
		} else {
			isStarting = true;
			invalidate(); // 重绘控件
		}
	}

	public void onDraw(Canvas canvas) {
		if (!justShow) {
			if (!isStarting) {
				super.onDraw(canvas);
			} else {
				canvas.drawText(text, step, y, paint);
				// Each frame moves the text 1.5 pixels left, and invalidate asks for the next
				// frame. Example: 300-pixel text starts at 95 and stops once step drops below
				// -290, after 257 frames, when fewer than 10 pixels of its end remain visible.
				step -= 1.5;
				invalidate(); // 重绘控件
				if (step < -textLength + 10) {
					isStarting = false;
					// isStarting is cleared first, so the redraw already requested falls back to
					// normal TextView drawing of the empty text.
					setText(""); // 滚出界后清除文本并去掉
					if (callBack != null)
						callBack.callBack();
				}
			}
		} else {
			super.onDraw(canvas);
		}
	}

	public void setCallBack(CallBack callback) {
		this.callBack = callback;
	}

}
