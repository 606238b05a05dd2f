// 引擎替身(stand-in): 2D 引擎的帧动画动作, 按时间给目标精灵换帧
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends IntervalAction {
	private final Animation animation;

	protected Animate(Animation animation) {
		super(animation.getDuration());
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	protected void update(float p) {
		if (target instanceof Sprite) ((Sprite) target).setTexture(animation.getFrameAt(p * duration));
	}
}
