/*
 * A TextView that counts seconds down over a clock background. showTime restarts a java.util.Timer
 * that posts a message to a Handler every second. The handler decrements the count, shows it as
 * two digits, and calls AppUtils.makeFeedback in the last five seconds while a game runs. At zero
 * it stops the timer, calls the time-over listener unless hideTime ran, then calls the hide
 * listener. hideTime ends the countdown early through needCallBack.
 */
package com.jalvaza.doudizhu.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GamePlaying;
import com.jalvaza.doudizhu.service.GameReady;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class StandTimeCustom extends TextView {

	private Timer time ;
	private TimerTask timeTask;
	private Context context;
	private Animation shake;
	private int sec;
    /**
     * Set by showTime and cleared by hideTime, so a countdown stopped early never reports time
     * over.
     */
    private AtomicBoolean needCallBack = new AtomicBoolean(true);
	public StandTimeCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		shake = AnimationUtils.loadAnimation(context, R.anim.clock_anim);
	}
	
	public StandTimeCustom(Context context) {
		super(context);
		shake = AnimationUtils.loadAnimation(context, R.anim.clock_anim);
	}
	public StandTimeCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		shake = AnimationUtils.loadAnimation(context, R.anim.clock_anim);
	}
	
	public void showTime(Activity activity,final int seconds){
		
		needCallBack.set(true);
		activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				
				sec=seconds;
				
				
				// Any running countdown is cancelled first, so two timers never tick the same
				// count.
				if (time != null) {
					time.cancel();
                    time=null;
				}

				if (timeTask != null) {
					timeTask.cancel();
                    timeTask=null;
				}

				init();
				setVisibility(View.VISIBLE);
				// Zero delay makes the first tick run at once, and because the handler decrements
				// before showing, showTime(15) first displays "14".
				time.scheduleAtFixedRate(timeTask, 0, 1000);
				setBackgroundResource(R.drawable.clock);
				
				
			}
			
		});
		
    }
	
	public void hideTime(Activity activity){
		
		needCallBack.set(false);//不回掉
		
		if (timeHideListener != null) {
			timeHideListener.hideTime();
		}
		destory();
		activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				setVisibility(View.INVISIBLE);
				
			}
			
		});
   }
	
	 private void init() {
		time = new Timer();
		timeTask = new TimerTask() {
			public void run() {
				// The Timer thread hands each tick to the handler, so sec and the view are changed
				// on the handler's thread.
				handler.sendEmptyMessage(1);
			}
		};
	}
	
	/**
	 * The handler is bound to the looper of the thread that builds the view.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				sec--;
				if (sec  <= 5 && sec>=0) {
					if(GamePlaying.RUN.get() || GameReady.RUN.get()){
						AppUtils.makeFeedback(17,0,0);
					}
				}
				if (sec == 0) {
					destory();
					if(needCallBack.get()){
						if (timeOverListener != null) {
							timeOverListener.timeOver();
							// The view hides here only when a time-over listener exists.
							setVisibility(View.INVISIBLE);
	                     }
					}
					// The hide listener is skipped while CacheHoder.BACKGAME is set.
					if (timeHideListener != null && !CacheHoder.BACKGAME.get()) {
						timeHideListener.hideTime();
					}
				}
				// Pads to two digits, so 7 shows "07". Negative counts, from ticks already queued
				// when the timer was cancelled, are not shown.
				if(sec >= 0) {
					if (sec < 10){
						setText("0"+sec);
					}else {
						setText(""+sec);
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	
	private void destory() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
	}
	
	/**
	 * 时间到，回调接口
	 */
	public interface TimeOverListener {
		public abstract void timeOver();
	}
	
	/**
	 * 时间隐藏，回调接口
	 *
	 */
	public interface TimeHideListener {
		public abstract void hideTime();
	}
	private TimeOverListener timeOverListener;
	private TimeHideListener timeHideListener;
	public void setTimeOverListener(TimeOverListener listener) {
		this.timeOverListener = listener;
	}
	public void setTimeHideListener(TimeHideListener listener) {
		this.timeHideListener = listener;
	}

}
