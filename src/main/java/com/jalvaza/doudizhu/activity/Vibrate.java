/*
 * Wraps the system vibrator obtained from a Context so callers can start one fixed vibration
 * pattern and cancel it.
 */
package com.jalvaza.doudizhu.activity;

import android.content.Context;
import android.os.Vibrator;

/**
 * @ClassName: Vibrate 
 * @Description: 震动类
 */
public class Vibrate {

	    static final String TAG = "GameEngine";

	    /**
	     * Alternating off/on durations in milliseconds for Vibrator.vibrate: wait 800, buzz 50,
	     * wait 400, buzz 30.
	     */
	    private long pattern[] = { 800, 50, 400, 30 };
	    private Vibrator vibrator;

	    /**
	     * 构造函数, 使用Vibrator类来获得震动的支持.
	     */
	    public Vibrate(Context context) {
	        vibrator = (Vibrator) context
	                .getSystemService(Context.VIBRATOR_SERVICE);
	    }

	    /** 播放震动. */
	    public void playVibrate(int repeat) {
	        vibrator.vibrate(pattern, repeat);
	    }

	    /** 停止震动. */
	    public void stopVibrate() {
	        vibrator.cancel();
	    }

}
