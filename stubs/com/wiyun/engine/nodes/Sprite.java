// 引擎替身(stand-in): 2D 引擎的精灵节点, 内容尺寸取自纹理, 不绘制
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private volatile Texture2D texture;

	protected Sprite(Texture2D tex) {
		texture = tex;
		if (tex != null) setContentSize(tex.getWidth(), tex.getHeight());
	}

	public static Sprite make(Texture2D tex) {
		return new Sprite(tex);
	}

	/** resId 为 0 或资源不存在时得到默认尺寸, 不抛异常 */
	public static Sprite make(int resId) {
		return new Sprite(Texture2D.makePNG(resId));
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
	}

	public void setAutoFit(boolean autoFit) {
	}
}
