// 引擎替身(stand-in): 2D 引擎的文字节点, 按 Paint 量出尺寸, 不绘制
package com.wiyun.engine.nodes;

import android.graphics.Paint;

public class Label extends Node {
	private volatile String text;
	private final float fontSize;
	private float lineWidth;

	protected Label(String text, float fontSize) {
		this.fontSize = fontSize;
		setText(text);
	}

	/**
	 * style is ignored here; the engine applies it as the font style.
	 */
	public static Label make(String text, float fontSize, int style) {
		return new Label(text, fontSize);
	}

	public void setText(String text) {
		this.text = text;
		measure();
	}

	public String getText() {
		return text;
	}

	public void setLineWidth(float w) {
		lineWidth = w;
		measure();
	}

	/** 超过行宽时折行 */
	private void measure() {
		Paint p = new Paint();
		p.setTextSize(fontSize);
		float w = p.measureText(text == null ? "" : text);
		int lines = 1;
		if (lineWidth > 0 && w > lineWidth) {
			lines = (int) Math.ceil(w / lineWidth);
			w = lineWidth;
		}
		setContentSize(w, lines * fontSize * 1.2f);
	}
}
