/*
 * Launches the app once for a manual look. When the standin system property is true it first
 * starts StandInServer; it then waits up to 60 s for the LoginService menu with
 * CacheHoder.bLoadComplete set, pumps 5 s more and prints Host.screen's text.
 */
package com.jalvaza.doudizhu;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.LoginService;

import standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 程序的启动（README）：mvn -B -q test -Dtest=StartProgram，加 -Dstandin=true 时同时在本机启动替身服务器。
 * 启动后打印主菜单上的文字和按钮。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartProgram {
	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("standin")) {
			StandInServer.start();
		}
		LandlordActivity a = Host.launch(null);
		Host.until("主菜单", 60000, () -> a.BACK_SERVICE instanceof LoginService && CacheHoder.bLoadComplete);
		// The extra pumping lets screen updates that come after loading finish before the text is
		// printed.
		Host.pump(5000);
		System.out.println(Host.screen(a));
	}
}
