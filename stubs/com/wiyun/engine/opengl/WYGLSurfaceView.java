// 引擎替身(stand-in): 2D 引擎的 GL 画面视图; 普通 View, 不绘制, 只上报尺寸与触摸
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * A plain View here; the engine's real view renders through OpenGL.
 */
public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
		Texture2D.context = context;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Director.getInstance().surfaceChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Director.getInstance().dispatchTouch(event);
		return true;
	}
}
