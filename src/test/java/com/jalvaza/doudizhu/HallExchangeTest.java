/*
 * A single Robolectric test that drives the app only through its views. It learns which screen is
 * up by waiting on BACK_SERVICE, reads each result from a tip dialog and closes it with Host.ok
 * before taking the next step. Storage stats are registered first so the download has room, and
 * the second account is created with HallHost.register after backing out to the main menu.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.DownFileService;
import com.jalvaza.doudizhu.service.ExchangeService;
import com.jalvaza.doudizhu.service.LoginService;
import com.jalvaza.doudizhu.service.RoomService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * 乐钻兑换: 奖励下载列表, 从本机文件服务器下载 (显示进度) 后报告得到乐钻, 用乐钻兑换奖品, 兑换记录里有这一笔;
 * 另一个帐号的兑换记录是空的。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallExchangeTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void downloadRewardThenExchange() throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000); // 存储卡有空间
		LandlordActivity a = HallHost.menu();
		HallHost.hall(a);
		a.findViewById(R.id.room_gift).performClick();
		// The service instance is kept so the test can later check that back returns to this very
		// screen.
		Host.until("兑换中心", 5000, () -> a.BACK_SERVICE instanceof ExchangeService);
		ExchangeService exchange = (ExchangeService) a.BACK_SERVICE;

		a.findViewById(R.id.reward).performClick();
		Host.until("下载列表", 10000, () -> a.BACK_SERVICE instanceof DownFileService);
		GridView files = (GridView) a.findViewById(R.id.downfile_gridview);
		// The server's download list is expected to hold exactly two entries.
		Host.until("下载项", 5000, () -> files.getChildCount() == 2);
		assertEquals("连连看", ((TextView) files.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
		files.getChildAt(0).findViewById(R.id.down).performClick();
		assertTrue(HallHost.waitTip("下载奖励").contains("获得 1000 乐钻"));
		// 下载线程报告完成后才启动安装, 最后的进度经主线程的 Handler 显示: 奖励提示可能先到
		Host.until("安装", 5000, () -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
		// Equal total and downloaded sizes of 96.00K mean the progress reached the full file.
		Host.until("下载完的进度", 5000, () -> HallHost.downloadProgress().contains("总大小：96.00K  已下载：96.00K"));
		Intent install = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		// The install intent points at the downloaded file, whose name ends in /1.apk.
		assertTrue(install.getData().getPath().endsWith("/1.apk"));
		// The 1000 from the reward tip must also be in the cached user data.
		assertEquals(1000, CacheHoder.USERINFO.lMatchScore);
		Host.ok();

		a.findViewById(R.id.back).performClick();
		Host.until("回到兑换中心", 5000, () -> a.BACK_SERVICE == exchange);
		ListView prizes = (ListView) a.findViewById(R.id.trade);
		prizes.getChildAt(0).findViewById(R.id.exchange).performClick();
		HallHost.waitTip("确认兑换");
		Host.ok();
		// Spending brings the balance from 1000 to 0, so the first prize costs exactly 1000.
		assertTrue(HallHost.waitTip("兑换结果").contains("兑换成功, 剩余 0 乐钻"));
		Host.ok();
		a.findViewById(R.id.record).performClick();
		assertTrue(HallHost.waitTip("兑换记录").contains("兑换10元话费"));
		Host.ok();

		a.findViewById(R.id.back).performClick();
		Host.until("回到大厅", 5000, () -> a.BACK_SERVICE instanceof RoomService);
		HallHost.click(a, R.id.room_back);
		Host.ok();
		Host.until("主菜单", 10000, () -> a.BACK_SERVICE instanceof LoginService);
		HallHost.register(a, "13800000007", "兑换乙", "secret7");
		HallHost.hall(a);
		a.findViewById(R.id.room_gift).performClick();
		// The != exchange check makes sure a new ExchangeService was built for the new account
		// instead of the old screen being reused.
		Host.until("兑换中心", 5000, () -> a.BACK_SERVICE instanceof ExchangeService && a.BACK_SERVICE != exchange);
		a.findViewById(R.id.record).performClick();
		// The record tip must be exactly the empty-record message, so nothing from the first
		// account carries over.
		assertEquals("您还没有兑换记录", HallHost.waitTip("另一个帐号的兑换记录"));
	}
}
