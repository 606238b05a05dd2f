/*
 * Broadcast receiver that keeps CacheHoder.bScreenOff in step with screen-off and screen-on
 * broadcasts; any other action, or a null intent, leaves the flag as it was.
 */
package com.jalvaza.doudizhu.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 屏幕开关监听: 记录屏幕是否关闭 (CacheHoder.bScreenOff)。
 */
public class ScreenListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			CacheHoder.bScreenOff = true;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			CacheHoder.bScreenOff = false;
		}
	}
}
