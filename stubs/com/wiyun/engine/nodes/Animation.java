// 引擎替身(stand-in): 2D 引擎的帧动画数据 (帧与时长)
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.List;

public class Animation {
	private final List<Texture2D> frames = new ArrayList<Texture2D>();
	private final List<Float> times = new ArrayList<Float>();
	private float duration;

	public Animation(int id) {
	}

	public synchronized void addFrame(float seconds, Texture2D frame) {
		frames.add(frame);
		times.add(seconds);
		duration += seconds;
	}

	/**
	 * Only returns this. The engine queues the native animation for automatic release.
	 */
	public Animation autoRelease() {
		return this;
	}

	/** 总时长为各帧时长之和 */
	public synchronized float getDuration() {
		return duration;
	}

	/** 动画开始后 t 秒时显示的帧 */
	public synchronized Texture2D getFrameAt(float t) {
		for (int i = 0; i < frames.size(); i++) {
			t -= times.get(i);
			if (t < 0) return frames.get(i);
		}
		return frames.isEmpty() ? null : frames.get(frames.size() - 1);
	}
}
