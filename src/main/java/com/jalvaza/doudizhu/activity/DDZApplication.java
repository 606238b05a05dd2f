/*
 * Application subclass that adds nothing beyond the default startup.
 */
package com.jalvaza.doudizhu.activity;

import android.app.Application;

public class DDZApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
