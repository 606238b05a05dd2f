// 引擎替身(stand-in): 2D 引擎的场景节点 (触摸分发与动作的根)
package com.wiyun.engine.nodes;

public class Scene extends Node {
	public Scene() {
	}

	public void setGestureEnabled(boolean enabled) {
	}
}
