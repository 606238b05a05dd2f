// 引擎替身(stand-in): 2D 引擎的旋转动作; 不绘制, 只计时 (角度无人读取)
package com.wiyun.engine.actions;

public class RotateTo extends IntervalAction {
	protected RotateTo(float duration) {
		super(duration);
	}

	public static RotateTo make(float duration, float fromDegree, float toDegree) {
		return new RotateTo(duration);
	}
}
