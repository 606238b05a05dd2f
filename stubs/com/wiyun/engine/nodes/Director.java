// 引擎替身(stand-in): 2D 引擎的导演单例; "GL 线程"队列、动作时钟都走主线程 Looper, 另做触摸分发与坐标换算
package com.wiyun.engine.nodes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class Director {
	public interface IDirectorLifecycleListener {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onSurfaceDestroyed();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);
	}

	private static volatile Director instance;
	private final Handler gl = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArrayList<IDirectorLifecycleListener> listeners = new CopyOnWriteArrayList<IDirectorLifecycleListener>();
	private final CopyOnWriteArraySet<IDirectorLifecycleListener> created = new CopyOnWriteArraySet<IDirectorLifecycleListener>();
	private final CopyOnWriteArraySet<Node> animated = new CopyOnWriteArraySet<Node>();
	private volatile Scene scene;
	private volatile WYSize windowSize = size(800, 480);
	private volatile int surfaceW, surfaceH, scaleMode;
	private boolean paused;
	private long lastTick;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			for (Node n : animated) {
				if (!n.stepActions(dt)) animated.remove(n);
			}
			synchronized (Director.this) {
				if (!paused && !animated.isEmpty() && !gl.hasCallbacks(this)) gl.postDelayed(this, 16);
			}
		}
	};

	private Director() {
	}

	public static Director getInstance() {
		if (instance == null) {
			synchronized (Director.class) {
				if (instance == null) instance = new Director();
			}
		}
		return instance;
	}

	private static WYSize size(int w, int h) {
		WYSize s = new WYSize();
		s.width = w;
		s.height = h;
		return s;
	}

	/** 已有画面尺寸时, 晚注册的监听者也会收到 created/changed */
	public void addLifecycleListener(IDirectorLifecycleListener l) {
		listeners.add(l);
		if (surfaceW > 0) runOnGLThread(() -> notifySurface());
	}

	private void notifySurface() {
		int w = surfaceW, h = surfaceH;
		for (IDirectorLifecycleListener l : listeners) {
			if (created.add(l)) l.onSurfaceCreated();
			l.onSurfaceChanged(w, h);
		}
	}

	/** 由 WYGLSurfaceView 在得到尺寸时调用 */
	public void surfaceChanged(int w, int h) {
		if (w <= 0 || h <= 0 || (w == surfaceW && h == surfaceH)) return;
		surfaceW = w;
		surfaceH = h;
		runOnGLThread(() -> notifySurface());
	}

	public void setScaleMode(int mode) {
		// The mode is stored but never read, so it changes nothing here; in the engine it decides
		// how the base size is fitted to the surface.
		scaleMode = mode;
	}

	public void setBaseSize(int w, int h) {
		windowSize = size(w, h);
	}

	public WYSize getWindowSize() {
		return windowSize;
	}

	public void runWithScene(Scene s) {
		// Only the scene reference is kept, as the root for touch dispatch; no enter or transition
		// work runs, unlike the engine, which starts the scene running.
		scene = s;
	}

	public void pause() {
		synchronized (this) {
			paused = true;
			gl.removeCallbacks(ticker);
		}
		for (IDirectorLifecycleListener l : listeners) l.onDirectorPaused();
	}

	public void resume() {
		synchronized (this) {
			paused = false;
		}
		startTicker();
		for (IDirectorLifecycleListener l : listeners) l.onDirectorResumed();
	}

	public void end() {
		pause();
		scene = null;
		for (IDirectorLifecycleListener l : listeners) l.onDirectorEnded();
	}

	/** 任意线程投递, 按先进先出在主线程执行 */
	public void runOnGLThread(Runnable r) {
		gl.post(r);
	}

	public void runThread(Runnable r) {
		new Thread(r).start();
	}

	/** 视图像素 (左上原点) 转为基准坐标 (800x480, 左下原点) */
	public WYPoint convertToGL(float x, float y) {
		WYSize base = windowSize;
		float w = surfaceW > 0 ? surfaceW : base.width, h = surfaceH > 0 ? surfaceH : base.height;
		return WYPoint.make(x * base.width / w, base.height - y * base.height / h);
	}

	void schedule(Node n) {
		animated.add(n);
		startTicker();
	}

	private synchronized void startTicker() {
		if (paused || animated.isEmpty() || gl.hasCallbacks(ticker)) return;
		lastTick = SystemClock.uptimeMillis();
		gl.postDelayed(ticker, 16);
	}

	/** 由 WYGLSurfaceView 调用: 事件复制后经 GL 队列发给运行场景中所有可见且开启触摸的节点 */
	public void dispatchTouch(MotionEvent e) {
		final int action = e.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) return;
		final MotionEvent copy = MotionEvent.obtain(e);
		runOnGLThread(() -> {
			List<Node> targets = new ArrayList<Node>();
			Scene s = scene;
			if (s != null) collectTouch(s, targets);
			for (Node n : targets) {
				if (action == MotionEvent.ACTION_DOWN) n.wyTouchesBegan(copy);
				else if (action == MotionEvent.ACTION_MOVE) n.wyTouchesMoved(copy);
				else n.wyTouchesEnded(copy);
			}
			copy.recycle();
		});
	}

	private static void collectTouch(Node n, List<Node> out) {
		if (!n.visible) return;
		if (n.touchEnabled) out.add(n);
		for (Node c : n.children) collectTouch(c, out);
	}
}
