// 引擎替身(stand-in): 2D 引擎的动作基类; 由 Director 的时钟推进
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Action {
	public interface Callback {
		void onStart(int tag);

		void onStop(int tag);

		void onUpdate(int tag, float progress);
	}

	protected volatile Node target;
	/** 回调在触发时读取 (项目在 runAction 之后才设置) */
	protected volatile Callback callback;
	private volatile boolean running;

	public Action autoRelease() {
		return this;
	}

	public boolean isRunning() {
		return running;
	}

	/** 外部停止: 不触发 onStop */
	public void stop() {
		running = false;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** 由 Node.runAction 调用 */
	public void start(Node target) {
		this.target = target;
		running = true;
	}

	/** 由时钟调用, dt 为秒 */
	public void step(float dt) {
	}

	/** 自然结束: 先标记停止, 再触发一次 onStop */
	protected void finish() {
		running = false;
		Callback c = callback;
		if (c != null) c.onStop(0);
	}
}
