/*
 * A horizontal volume slider drawn from three bitmaps: a track, a fill strip cut to the knob
 * position, and a draggable knob. Touches move the knob and turn its offset into a fraction from 0
 * to 1, which is reported to a listener and returned by getVolume. setVolume and setValumeSits
 * move the knob from outside. The knob offset, maximum travel and last fraction are static, so
 * every instance shares them. Touch input is ignored while CacheHoder.MUTE is set.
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

public class SliderctrlSound extends View implements View.OnTouchListener{
	private Paint myPaint;
	private int moveBlockHeight = 0;
	private int moveBlockWidth = 0;
	private int bandingHeight = 0;
	private int blockyHeight = 0;
	private int blockyWidth = 0;
	private int moveBlockCenterX = 0;
	private Bitmap moveBlockBitmap, bandingBitmap, blockyBitmap_3;
	/**
	 * Shared by all instances and kept within 0 to maxlength; it is both the knob's left edge and
	 * the width of the fill strip.
	 */
	private static int moveX;//手指移动距离
	public static int maxlength;//手指移动最大距离;
	/**
	 * Last fraction reported from a touch; only onTouch writes it.
	 */
	private static float liveId=(float)0;
	private static boolean isNewInstance= false;
    private static boolean isSetDraw = false;
    //当value变化时，通知其它UI
	private onChangeListenner changeListenner=null;
	Rect src=new Rect();
	Rect dst=new Rect();
	private Context context;
	public SliderctrlSound(Context context) {
		super(context);
		this.context=context;
		setOnTouchListener(this);
		initBitmap();
		initValue();
	}

	public SliderctrlSound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		setOnTouchListener(this);
		initBitmap();
		initValue();
	}
	public SliderctrlSound(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setOnTouchListener(this);
		initBitmap();
		initValue();
	}
   /**
    * 设置当前值，可以让其它地方调用这个值刷新
    * @param value
    */
	public void setVolume(int value){
		// Only moveX changes here; liveId and the listener stay as they were, so getVolume keeps
		// returning the last touch value.
		moveX = maxlength*value;
		invalidate();
	}


public void setValumeSits(float value){
    isNewInstance=true;
    // Takes a fraction: with maxlength 200, a value of 0.5 puts the knob at 100.
    moveX=(int) (maxlength*value);
    invalidate();
}
	public float getVolume(){
		return liveId;
	}
	private void initBitmap()
	{
		Resources res = context.getResources();
		bandingBitmap = BitmapFactory.decodeResource(res, R.drawable.img_banding);
		blockyBitmap_3 = BitmapFactory.decodeResource(res, R.drawable.img_block_m);
		moveBlockBitmap = BitmapFactory.decodeResource(res, R.drawable.moveblock);
		// maxlength is static, so each new view resets the travel for all views to its own track
		// width.
		maxlength = bandingBitmap.getWidth();
	}
	private void initValue()
	{
    	myPaint = new Paint();
    	moveBlockCenterX = moveBlockBitmap.getWidth()>>1;
    	moveBlockWidth = moveBlockBitmap.getWidth();
    	moveBlockHeight = moveBlockBitmap.getHeight();
    	bandingHeight = bandingBitmap.getHeight();
    	blockyHeight = blockyBitmap_3.getHeight();
    	blockyWidth = blockyBitmap_3.getWidth();

        if(!isSetDraw){
            isSetDraw=true;
            isNewInstance=false;
        }
    	
    	//在画布上画Bitmap时的坐标
    	src.left = 0;
    	src.right = src.left+moveX;
    	src.top = 0;
    	src.bottom = src.top+blockyHeight;
    	
    	// The fill starts at half the knob width, where onDraw places the track, so the two line
    	// up.
    	dst.left = moveBlockCenterX;
    	dst.right = dst.left+moveX;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		//为了使滑动的图片显示在背景图片的上面
		canvas.drawBitmap(bandingBitmap, moveBlockCenterX, (getHeight()-bandingHeight)/2, myPaint);
		src.right = src.left+moveX;
    	
    	dst.right = dst.left+moveX;
    	// Vertical placement needs the view height, which is known only at draw time, so it is
    	// computed here.
    	dst.top = (getHeight()-blockyHeight)/2;
    	dst.bottom = dst.top+blockyHeight;
		canvas.drawBitmap(blockyBitmap_3, src, dst, myPaint);
		// The knob is drawn at moveX, so its centre sits at moveX plus half its width, the same x
		// as the fill's right edge.
		canvas.drawBitmap(moveBlockBitmap, moveX, (getHeight()-moveBlockHeight)/2, myPaint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!CacheHoder.MUTE.get()){
			int action = event.getAction();
			//可以画出背景图的绘制范围才绘制图片
			moveX = (int) event.getX()-moveBlockCenterX;
			if(moveX<0){
				moveX=0;
			}else if(moveX>maxlength){
				moveX=maxlength;
			}
			// Other actions such as ACTION_UP still set moveX above, but they neither report nor
			// redraw.
			if(action==MotionEvent.ACTION_MOVE||action==MotionEvent.ACTION_DOWN){
				// Example: moveX 100 over maxlength 200 gives 0.5; the listener hears only
				// changes.
				float	newLiveId = (float)(moveX*1.0/maxlength);
				if(newLiveId!=liveId)
				{
					liveId=newLiveId;
					if(changeListenner!=null)
					{
						changeListenner.changeListenner(newLiveId);
					}
				}
				invalidate();
			}
		}

		// Returning true consumes every event, even when muted, so the view keeps receiving the
		// rest of the gesture.
		return true;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes come from the parent's spec whatever its mode, so the bitmap sizes play no
		// part in measuring.
		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}
	private int measureHeight( int measureSpec)
	{
       int result = 0;
       int specSize = MeasureSpec.getSize(measureSpec);
       result = specSize;
       return result;
	}
	private int measureWidth( int measureSpec)
	{
       int result = 0;
       int specSize = MeasureSpec.getSize(measureSpec);
       result = specSize;
       return result;
	}
	public void setOnChangeListenner(onChangeListenner l){
		// Only the first non-null listener is kept; later calls are ignored once one is set.
		if(changeListenner==null){
			changeListenner=l;
		}
	}
	
	public static abstract class onChangeListenner
	{
		public abstract void changeListenner(float id);
	}
	
	
}
