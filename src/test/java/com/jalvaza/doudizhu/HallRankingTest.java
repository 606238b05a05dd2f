package com.jalvaza.doudizhu;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.RoomService;

import standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 排名: 比赛牌桌上的当前排名 (3/31), 大厅里的今日排名 (300/318), 没比赛时今日排名为空 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallRankingTest {
	@After
	public void stop() {
		StandInServer.stop();
	}

	@Test
	public void matchRankAndTodaysRank() throws Exception {
		LandlordActivity a = HallHost.menu();
		HallHost.register(a, "13800000006", "rank12");
		RoomService hall = HallHost.hall(a);
		hall.bt_my_rank.performClick();
		Host.pump(1000);
		assertTrue(HallHost.popup(), HallHost.popup().contains("您今天还没有参加比赛"));
		Thread.sleep(300); // 滑入动画 (真实时间)
		HallHost.touchOutside();

		HallHost.joinMatch(a, hall);
		HallHost.playHand(a);
		a.findViewById(R.id.rank).performClick();
		Host.pump(1000);
		assertTrue(HallHost.popup(), HallHost.popup().contains("玩家0006"));
		String rank = ((TextView) HallHost.popupView().findViewById(R.id.myranking)).getText().toString();

		a.findViewById(R.id.play_option).performClick();
		Host.until("回到大厅", 20000, () -> a.BACK_SERVICE instanceof RoomService && a.BACK_SERVICE != hall);
		Host.pump(1000);
		((RoomService) a.BACK_SERVICE).bt_my_rank.performClick();
		Host.pump(1000);
		assertTrue(HallHost.popup(), HallHost.popup().contains("13:00\n名次：\n" + rank + "\n"));
	}
}
