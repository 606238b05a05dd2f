// 引擎替身(stand-in): 2D 引擎的层节点
package com.wiyun.engine.nodes;

public class Layer extends Node {
	public Layer() {
	}
}
