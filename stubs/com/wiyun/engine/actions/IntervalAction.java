// 引擎替身(stand-in): 2D 引擎的定时动作, 按 elapsed/duration 插值
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class IntervalAction extends Action {
	protected final float duration;
	private float elapsed;
	private boolean started;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(Node target) {
		elapsed = 0;
		started = false;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		if (!isRunning()) return;
		if (!started) {
			started = true;
			Callback c = callback;
			if (c != null) c.onStart(0);
		}
		elapsed += dt;
		float p = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		update(p);
		Callback c = callback;
		if (c != null && isRunning()) c.onUpdate(0, p);
		if (p >= 1 && isRunning()) finish();
	}

	/** p 从 0 到 1 */
	protected void update(float p) {
	}
}
