/*
 * Follows one path through the match room on a freshly registered account. It checks the empty
 * daily rank, reads the room states and their order in the adapter, pays the entry fee to reach a
 * match table, plays one hand, waits for the draw reward, and compares the rank shown at the table
 * with the daily rank back in the hall. Gold is traced as numbers: the seat shows 9500 after the
 * fee, then 9500 plus the hand's result, then that sum plus the reward.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.custom.RaceAdapter;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.RoomService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * 比赛场: 没比赛时今日排名为空, 房间状态 (进行中/未开始/已结束), 报名提示, 交入场费进比赛牌桌, 一局后抽奖宝箱,
 * 抽到的金币加到座位上的金币; 比赛牌桌上的当前排名, 回到大厅后的今日排名。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallMatchTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void matchTableWithDrawBoxAndRanks() throws Exception {
		LandlordActivity a = HallHost.menu();
		HallHost.register(a, "13800000005", "玩家0005", "match1");
		RoomService hall = HallHost.hall(a);
		hall.bt_my_rank.performClick();
		Host.until("今日排名", 10000, () -> HallHost.popup().contains("您今天还没有参加比赛"));
		Thread.sleep(300); // 滑入动画: 真实时间的 Timer, 各帧交给主线程
		Host.pump(100);
		// Dismisses the daily rank popup by touching outside it.
		HallHost.touchOutside();

		a.findViewById(R.id.athlatics_room).performClick();
		// Room states load asynchronously, and room_time getting text marks their arrival.
		Host.until("比赛房间的状态", 10000, () -> hall.yingLeZuanCurrentView.room_time.getText().length() > 0);
		assertEquals("13:00", hall.yingLeZuanCurrentView.room_time.getText().toString());
		assertEquals("午休抢钻场", hall.yingLeZuanCurrentView.room_name.getText().toString());
		String states = Arrays.toString(hall.leZuanAdapter.roomsState);
		assertEquals("每场一次, 未开始的在前, 已结束的在后", "[2, 0]", states); // 游客之后注册, 列表不重复
		// 回收的行不带着未开始那场的点击去显示进行中的场
		RaceAdapter race = new RaceAdapter(a, true);
		race.setRooms(hall.leZuanAdapter.rooms, new byte[] { 2, 1 });
		// Row 0 is built first and its view is passed in as convertView for row 1; this is the
		// case where a stale listener from row 0 would survive.
		assertFalse(race.getView(1, race.getView(0, null, null), null).hasOnClickListeners());

		hall.yingLeZuanCurrentView.layout.performClick();
		Host.pump(500);
		// The signup popup lists every time of the match.
		assertTrue(HallHost.popup().contains("比赛时间：10:00  13:00  20:00"));
		HallHost.popupView().findViewById(R.id.ok).performClick();
		Host.until("比赛牌桌", 20000, () -> a.BACK_SERVICE instanceof GameService);
		// 10000 starting gold minus the 500 entry fee gives 9500.
		assertEquals("交了 500 入场费", 9500, CacheHoder.USERINFO.score);

		HallHost.playHand(a);
		TextView seat = (TextView) a.findViewById(R.id.user_score_bm);
		// 这一局的输赢在打开宝箱的消息之后才到座位上
		Host.until("一局的输赢", 5000, () -> Long.parseLong(seat.getText().toString()) == 9500 + CacheHoder.GAMEENDSCORES.get(CacheHoder.USERINFO.order));
		// Snapshotting after the hand's result means the next change on the seat can only be the
		// draw reward.
		long gold = Long.parseLong(seat.getText().toString());
		Host.until("抽奖结果", 30000, () -> Long.parseLong(seat.getText().toString()) != gold);
		long reward = Long.parseLong(seat.getText().toString()) - gold;
		// Whatever the draw gives must lie between 100 and 2000 inclusive.
		assertTrue("抽到 " + reward, reward >= 100 && reward <= 2000);

		a.findViewById(R.id.rank).performClick();
		Host.until("当前排名", 10000, () -> HallHost.popup().contains("玩家0005"));
		// Keeps the player's rank text from the table so it can be looked for again in the daily
		// rank.
		String rank = ((TextView) HallHost.popupView().findViewById(R.id.myranking)).getText().toString();
		a.findViewById(R.id.play_option).performClick();
		// Returning to the hall creates a new RoomService, so the test compares against the old
		// instance to avoid matching it.
		Host.until("回到大厅", 20000, () -> a.BACK_SERVICE instanceof RoomService && a.BACK_SERVICE != hall);
		Host.pump(1000);
		((RoomService) a.BACK_SERVICE).bt_my_rank.performClick();
		// The daily rank lists the 13:00 match with the same rank text on a line of its own.
		Host.until("今日排名", 10000, () -> HallHost.popup().contains("13:00\n名次：\n" + rank + "\n"));
	}
}
