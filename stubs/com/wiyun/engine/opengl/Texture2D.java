// 引擎替身(stand-in): 2D 引擎的纹理; 不上传 GL, 只记下来源并读取 PNG 尺寸 (文件缺失时用默认尺寸)
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * autoRelease below only returns the texture. The engine's autoRelease queues the native texture
 * for automatic release.
 */
public class Texture2D {
	private static final int DEFAULT_SIZE = 64;
	/** 由 WYGLSurfaceView 设置, 用于打开 assets 与资源 */
	static volatile Context context;
	private final float width, height;

	private Texture2D(String path, int resId) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		Context c = context;
		if (c != null) {
			try (InputStream in = path != null ? c.getAssets().open(path) : c.getResources().openRawResource(resId)) {
				BitmapFactory.decodeStream(in, null, o);
			} catch (Exception e) {
				// 素材缺失: 用默认尺寸
			}
		}
		width = o.outWidth > 0 ? o.outWidth : DEFAULT_SIZE;
		height = o.outHeight > 0 ? o.outHeight : DEFAULT_SIZE;
	}

	public static Texture2D makePNG(String assetPath) {
		return new Texture2D(assetPath, 0);
	}

	public static Texture2D makePNG(int drawableResId) {
		return new Texture2D(null, drawableResId);
	}

	public Texture2D autoRelease() {
		return this;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
