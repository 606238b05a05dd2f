// 引擎替身(stand-in): 2D 引擎的尺寸值
package com.wiyun.engine.types;

public class WYSize {
	public float width, height;
}
