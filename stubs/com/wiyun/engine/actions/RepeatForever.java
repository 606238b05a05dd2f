// 引擎替身(stand-in): 2D 引擎的无限重复动作, 内部动作结束后重新开始
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final IntervalAction inner;

	protected RepeatForever(IntervalAction inner) {
		this.inner = inner;
	}

	public static RepeatForever make(IntervalAction inner) {
		return new RepeatForever(inner);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		if (!isRunning()) return;
		inner.step(dt);
		if (!inner.isRunning()) inner.start(target);
	}

	@Override
	public void stop() {
		super.stop();
		inner.stop();
	}
}
