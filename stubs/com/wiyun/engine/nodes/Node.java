// 引擎替身(stand-in): 2D 引擎的节点基类, 不绘制; 保存节点树、几何属性并运行动作
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Node {
	/** 节点树的修改来自多个线程, 用同一把锁 */
	static final Object TREE = new Object();
	final CopyOnWriteArrayList<Node> children = new CopyOnWriteArrayList<Node>();
	final CopyOnWriteArrayList<Action> actions = new CopyOnWriteArrayList<Action>();
	volatile Node parent;
	volatile boolean visible = true, touchEnabled, relativeAnchor = true;
	volatile float x, y, width, height, scaleX = 1, scaleY = 1, anchorX = 0.5f, anchorY = 0.5f;
	volatile WYColor3B color;
	volatile int alpha = 255;

	protected Node() {
	}

	/**
	 * Returns the node unchanged, so nothing is queued for release. In the engine, autoRelease
	 * hands the native object to its autorelease pool.
	 */
	public Node autoRelease() {
		return this;
	}

	public Node autoRelease(boolean auto) {
		return this;
	}

	/** 已有父节点时先脱离旧父节点; 同一父节点重复添加不重复 */
	public void addChild(Node child) {
		if (child == null || child == this) return;
		synchronized (TREE) {
			Node old = child.parent;
			if (old != null && old != this) old.children.remove(child);
			child.parent = this;
			children.addIfAbsent(child);
		}
	}

	/** 非子节点或 null 时静默忽略; cleanup 只停止动作, 节点可再次使用 */
	public void removeChild(Node child, boolean cleanup) {
		if (child == null) return;
		synchronized (TREE) {
			if (!children.remove(child)) return;
			child.parent = null;
		}
		if (cleanup) child.cleanupTree();
	}

	public void removeAllChildren(boolean cleanup) {
		List<Node> old;
		synchronized (TREE) {
			old = new ArrayList<Node>(children);
			children.clear();
			for (Node n : old) n.parent = null;
		}
		if (cleanup) for (Node n : old) n.cleanupTree();
	}

	void cleanupTree() {
		stopAllActions();
		for (Node n : children) n.cleanupTree();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchor = relative;
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setScaleX(float sx) {
		scaleX = sx;
	}

	public void setScaleY(float sy) {
		scaleY = sy;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** 未缩放的内容尺寸 */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void runAction(Action action) {
		if (action == null) return;
		action.start(this);
		actions.add(action);
		Director.getInstance().schedule(this);
	}

	public void stopAllActions() {
		for (Action a : actions) a.stop();
		actions.clear();
	}

	/** 由时钟调用; 返回是否还有动作在运行 */
	boolean stepActions(float dt) {
		for (Action a : actions) {
			if (a.isRunning()) a.step(dt);
			if (!a.isRunning()) actions.remove(a);
		}
		return !actions.isEmpty();
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	protected boolean onBackButton() {
		return false;
	}
}
