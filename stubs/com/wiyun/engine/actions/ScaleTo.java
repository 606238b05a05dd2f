// 引擎替身(stand-in): 2D 引擎的缩放动作
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private final float from, to;

	protected ScaleTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ScaleTo make(float duration, float from, float to) {
		return new ScaleTo(duration, from, to);
	}

	@Override
	protected void update(float p) {
		target.setScale(from + (to - from) * p);
	}
}
