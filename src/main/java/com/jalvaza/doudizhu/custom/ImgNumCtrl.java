/*
 * Draws a string as images cut from a horizontal strip of equal-width glyphs loaded from app
 * assets. setBitmapPath loads the strip and splits its width by the glyph count; setString breaks
 * the text into single characters and requests a redraw; onDraw maps each character to a glyph
 * slot, scales it by screen density and places it by the alignment style. Nothing is drawn until
 * both a strip and a string are set.
 */
package com.jalvaza.doudizhu.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.service.CacheHoder;

import java.io.InputStream;
import java.util.Vector;

/**
 * 图片类文字显示
 */
public class ImgNumCtrl extends View {
	private Bitmap srcBitmap; // 资源位图
	private int nNumWidth; // 每张数字位图的宽度
	private int nNumHeight; // 每张数字位图的高度
	private Paint myPaint;
	private Vector<String> vecNo = new Vector<String>(); // 记录转换后的字符
	private Context context;
	private float scaleX;
	private float scaleY;
	// 位置样式,0:左对齐 1:居中 2:右对齐
	private int posStyle;
	
	public ImgNumCtrl( Context context ) {
		super( context );
		this.context = context;
		initValue();
		
	}
	
	public ImgNumCtrl( Context context , AttributeSet attrs ) {
		super( context, attrs );
		this.context = context;
		initValue();
	}
	
	public ImgNumCtrl( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
		this.context = context;
		initValue();
	}
	
	public void setPosStyle( int type ) {
		posStyle = type;
	}
	
	public void setString( String numStr ) {
		vecNo.clear();
		char[] temp = numStr.toCharArray();
		for ( int i = 0 ; i < temp.length; i++ ) {
			vecNo.add( String.valueOf( temp[i] ) );
		}
		invalidate();
	} 

	public void setBitmapPath( String address, int nCount ) {
		try {
			AssetManager am = LandlordActivity.CURRENTYACTIVITY.getAssets();
			// Needs LandlordActivity.CURRENTYACTIVITY to be set; a load failure is only printed
			// and leaves the previous bitmap in place.
			InputStream is = am.open( address );
			// 加载位图
			Bitmap bmp = BitmapFactory.decodeStream( is );
			// 复制位图
			srcBitmap = bmp.copy( bmp.getConfig() , true );
			
			// 回收临时的位图
			is.close();
			bmp.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ( srcBitmap != null ) {
			// 计算每张数字位图的宽度
			nNumWidth = srcBitmap.getWidth() / nCount;
			nNumHeight = srcBitmap.getHeight();
		}
	}
	
	private void initValue() {
		myPaint = new Paint();
		myPaint.setAntiAlias( true );
		myPaint.setDither( true );
		// Scale is relative to a density of 1.5; at density 3.0 each glyph is drawn at twice its
		// size.
		scaleX = ( CacheHoder.fDensity / 1.5f );
		scaleY = ( CacheHoder.fDensity / 1.5f );
	}
	
	/**
	 * 获得相等的字符
	 * 
	 * @param charStr
	 *            索引字符位置
	 * @return
	 */
	public int equilsNum( String charStr ) {
		// Returns the digit for "0" through "9" and -1 for any other string, such as "a" or "12".
		for ( int i = 0 ; i < 10 ; i++ ) {
			if ( charStr.equals( String.valueOf( i ) ) ) {
				return i;
			}
		}
		return -1;
	}

	protected void onDraw( Canvas canvas ) {
		if ( vecNo.size() > 0 && srcBitmap != null ) {
			Matrix matrix = new Matrix();
			matrix.postScale( scaleX, scaleY );
			
			// 根据字符序遍历输出数字
			for ( int i = 0 ; i < vecNo.size(); i++ ) {
				int nIndex = 0;
				if ( vecNo.get( i ).equals( ":" ) ) {
					// A colon uses slot 10, the eleventh glyph in the strip.
					nIndex = 10;
				} else {
					nIndex = equilsNum( vecNo.get( i ) );
					// A skipped character still advances i, so it leaves a blank slot and still
					// counts toward the alignment width.
					if ( nIndex == -1 )
						continue;
				}
				Bitmap bmpClip = Bitmap.createBitmap( srcBitmap,
						nNumWidth * nIndex, 0, nNumWidth, nNumHeight, matrix, false );
				int nLeft = 0;
				if ( posStyle == 0 ) {} else if ( posStyle == 1 ) {
					// Centered example: view width 200, three characters, 20-pixel slots and scale
					// 2 give (200 - 120) / 2 = 40. Any style other than 1 or 2 stays left-aligned.
					nLeft = ( int ) ( getWidth() - vecNo.size() * nNumWidth * scaleX ) / 2;
				} else if ( posStyle == 2 ) {
					nLeft = ( int ) ( getWidth() - vecNo.size() * nNumWidth * scaleX );
				}
				canvas.drawBitmap( bmpClip, bmpClip.getWidth() * i + nLeft,
						0, myPaint );
			}
		}
	}
}
