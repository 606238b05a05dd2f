/*
 * Draws a horizontal volume slider from three bitmaps (a track, a coloured fill cropped to the
 * knob position, and a knob) and turns horizontal touches into a value from 0 to 1 that goes to
 * one registered listener. Position and value live in static fields, so every Sliderctrl instance
 * shares moveX, liveId and maxlength, and the track width of the most recently built instance sets
 * maxlength. setValumeSits and setVolume move the knob from code without calling the listener.
 * onTouch moves it from touches unless CacheHoder reports mute.
 */
package com.jalvaza.doudizhu.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 自定义滑动控制条
 * @see View
 * @see View.OnTouchListener
 */
public  class Sliderctrl  extends View  implements View.OnTouchListener {
	//控制条长度
	public static  int maxlength = 0;

	//滑块移动的距离
	private static int moveX = 0;
	
	//音量大小
	private static float liveId = 0;
	
	//是否是新创建
	private static boolean  isNewInstance = false;
	
	//是否已初始化过
	private  static  boolean isSetDraw  = false;

	//移动滑块的高度
	private int moveBlockHeight = 0;
	
	//移动滑块的宽度
	private int moveBlockWidth = 0;
	
	//背景的图片高度
	private int bandingHeight = 0;

	//块状图片  多色  的高度
	private int blockyHeight = 0;
	
	//块状图片  多色  的宽度
	private int blockyWidth = 0;
	
	//移动滑块  中心位置点 x坐标
	private  int moveBlockCenterX = 0;

	//背景图片bitmap
	private Bitmap bandingBitmap;

	//多色 图片bitmap
	private Bitmap blockyBitmap_3;

	//移动图片bitmap
	private Bitmap moveBlockBitmap;

	//画笔
	private  Paint myPaint;

	//上下文对象
	private Context context;
	
	//监听器
	private onChangeListenner changeListenner = null;
	 
	//绘制的源区域与目标区域
	Rect src = new Rect();
	/**
	 * src crops the fill bitmap to the knob's travel, and dst places it after the knob's
	 * half-width; both widths follow moveX in onDraw.
	 */
	Rect dst = new Rect();
	
	  /**
     * 音量改变监听类
     */
	public static abstract  class onChangeListenner
	{
		/**
		 * Receives the new fraction, from 0 at the left end to 1 at the track's full width.
		 */
		public abstract  void  changeListenner(float id);
	}
	
	public Sliderctrl(Context context) {
		super(context);
		this.context = context;

		this.setOnTouchListener(this);

		// Order matters: initValue reads the bitmap sizes that initBitmap loads.
		initBitmap();
		
		initValue();
	}

	public Sliderctrl(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		
		this.context = context;

		this.setOnTouchListener(this);

		initBitmap();
		
		initValue();
	}

	public Sliderctrl(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;

		this.setOnTouchListener(this);

		initBitmap();
		
		initValue();
	}

	/**
	 * 
	 * 设置音量
	 */
	public void setValumeSits(float value)
	{
		isNewInstance = true;
		// Maps a fraction from 0 to 1 to pixels; with maxlength 200, a value of 0.5 gives moveX
		// 100. liveId is not changed and the listener is not called.
		moveX = (int)(maxlength *value);
		
		invalidate();
	}
	
	/**
	 * 设置滑块位置
	 */
	public void setVolume(float value){
		moveX = (int)(maxlength *value);
		
		invalidate();
	}
	
	/**
	 * 取得音量值
	 */
	public  float getVolume()
	{
		// Returns the last value produced by a touch; setValumeSits and setVolume leave it
		// unchanged.
		return liveId;
	}
	
	
	
	/**
	 * 初始化图片
	 */
	private void initBitmap()
	{
		//获取资源
		Resources res = context.getResources();

		bandingBitmap = BitmapFactory.decodeResource(res, R.drawable.img_banding);

		blockyBitmap_3 = BitmapFactory.decodeResource(res, R.drawable.img_block_m);

		moveBlockBitmap = BitmapFactory.decodeResource(res, R.drawable.moveblock);
		
		// Knob travel equals the track bitmap's width; because the field is static, each new
		// instance overwrites it.
		maxlength  = bandingBitmap.getWidth();
	}
	
	/**
	 * 初始化数值
	 */
	private  void initValue()
	{
		myPaint = new Paint();

		// Half the knob width, used as the left inset of track and fill, so the knob's centre sits
		// at the track start when moveX is 0.
		moveBlockCenterX = moveBlockBitmap.getWidth() >> 1;

		moveBlockWidth   = moveBlockBitmap.getWidth();

		moveBlockHeight  = moveBlockBitmap.getHeight();

		bandingHeight    = bandingBitmap.getHeight();

		blockyHeight     = blockyBitmap_3.getHeight();

		blockyWidth		 = blockyBitmap_3.getWidth();
		
		// Static flag, so only the first instance ever resets isNewInstance here.
		if(!isSetDraw)
		{
			isSetDraw = true;
			isNewInstance = false;
		}
		
		//block图片剪切宽度
		src.left = 0;
		src.right = src.left + moveX;
		src.top = 0;
		src.bottom = src.top + blockyHeight;
		
		dst.left = moveBlockCenterX;
		dst.right = dst.left + moveX;
	}

	/**
	 * 重新刷新视图
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		//画背景
		canvas.drawBitmap(bandingBitmap, moveBlockCenterX,(this.getHeight() - bandingHeight)/2, myPaint);
		
		// Fill width follows moveX on every frame; for example, moveX 100 copies the leftmost 100
		// px of the fill bitmap to the span from centerX to centerX+100.
		src.right = src.left + moveX;
		dst.right = dst.left + moveX;
		dst.top   = (this.getHeight() - blockyHeight)/2;
		dst.bottom = dst.top + blockyHeight;
		
		//画块状图片
		canvas.drawBitmap(blockyBitmap_3, src,dst, myPaint);

		//画移动图片
		canvas.drawBitmap(moveBlockBitmap, moveX,(this.getHeight() - moveBlockHeight)/2, myPaint);
	}

	
	/**
	 * 滚动条触摸监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// While muted, touches are consumed without moving the knob or notifying the listener.
		if(CacheHoder.MUTE.get())
		{
			return true;
		}
		
		int action = event.getAction();

		int touchX = (int)event.getX();
		
		// Converts the touch to a knob offset by subtracting half the knob width, then clamps it
		// to 0..maxlength; a touch at 130 with a half-width of 15 gives 115.
		moveX = touchX - moveBlockCenterX;

		if(moveX < 0)
		{
			moveX = 0; 
		}
		else if(moveX  > maxlength)
		{
			moveX = maxlength;
		}
		
		if(action ==  MotionEvent.ACTION_MOVE  || action == MotionEvent.ACTION_DOWN)
		{
			// With maxlength 200, moveX 115 gives 0.575.
			float  id  = (float) (moveX * 1.0 / maxlength);
			
			// The listener fires only when the value changes, so repeated events at the same spot
			// send nothing; ACTION_UP only clamps moveX, without redrawing or notifying.
			if(id != liveId )
			{
				liveId = id;
				
				if(changeListenner != null)
					changeListenner.changeListenner(id);
			}

			invalidate();
		}
		// Always consumes the event, so the later move and up events keep coming to this view.
		return true;
	}
	
	/**
	 * 设置组件大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes exactly the size the parent offers on both axes, whatever the measure mode.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	  /**
     * 测量布局高度
     */
	private int measureHeight(int measureSpec) {
		int specSize = MeasureSpec.getSize(measureSpec);
       
		return specSize;
	}
	
	/**
     * 测量布局宽度
     */
	private int measureWidth(int measureSpec) {
		int specSize = MeasureSpec.getSize(measureSpec);
        
		return specSize;
	}
	
	/**
	 * 添加事件监听
	 * @param listener 监听器
	 */
	 public   void  setOnChangeListenner(onChangeListenner listener)
	 {
		 // Only the first listener is kept; later calls are ignored.
		 if(changeListenner == null)
		 {
			 changeListenner = listener;
		 }
	 }
}
