/*
 * Drives LandlordActivity under Robolectric through online table play against StandInServer.
 * table() logs in through HallHost.menu() and quick start, and each test then acts on the seated
 * table. game() and hand() reach the GameService behind the activity's BACK_SERVICE and the
 * player's cards. labels() collects the visible text that the engine scene draws. The turn()
 * helper and the called/sent/passed/trusted flags carry state across the hands of
 * oneWholeHandFromTheDealToTheNextReady, so each kind of action is tried once. Other tests inject
 * a call-score message into the game handler or stop StandInServer mid-hand.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GamePlaying;
import com.jalvaza.doudizhu.service.GameReady;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.LoginService;
import com.jalvaza.doudizhu.service.PlayService;
import com.jalvaza.doudizhu.service.RoomService;
import com.jalvaza.entity.Poker;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;

import standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** 联网牌桌: 快速开始、大厅选房、一整手牌、桌上的聊天/资料/换桌/离开/设置、断线, 经本机替身服务器。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OnlineGameTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	/**
	 * Unchecked cast that throws ClassCastException until BACK_SERVICE is a GameService, so
	 * callers first wait for the table; table() checks instanceof before it returns.
	 */
	static GameService game(LandlordActivity a) {
		return (GameService) a.BACK_SERVICE;
	}

	/** 启动, 登录后点快速开始, 等到坐在桌旁且 "开始" 按钮出现 */
	static LandlordActivity table() {
		LandlordActivity a = HallHost.menu();
		HallHost.click(a, R.id.gamestart);
		// Both conditions are needed: the service has switched to GameService and the start button
		// is visible.
		Host.until("牌桌", 20000, () -> a.BACK_SERVICE instanceof GameService && Host.shown(a, R.id.start));
		return a;
	}

	/** 牌桌画面 (引擎层) 上看得见的文字 */
	@SuppressWarnings("unchecked")
	static void labels(Node n, List<String> out) {
		// An invisible node prunes its whole subtree, so text on hidden panels never reaches the
		// list even if a child is itself visible.
		if (!n.isVisible()) {
			return;
		}
		if (n instanceof Label) {
			out.add(((Label) n).getText());
		}
		// Children are read by reflection from the field named children, and the cast expects a
		// List of Node.
		for (Node c : (List<Node>) ReflectionHelpers.getField(n, "children")) {
			labels(c, out);
		}
	}

	static List<String> labels(LandlordActivity a) {
		List<String> out = new ArrayList<>();
		// Starts at the activity's game scene, so only engine-drawn text is gathered; Android
		// views are checked through Host.screen instead.
		labels(a.getGameScene(), out);
		return out;
	}

	static List<Poker> hand(LandlordActivity a) {
		// Returns the field itself, so each call reads the hand as it stands at that moment, such
		// as before and after a send in turn().
		return game(a).playService.playEntity.pokers;
	}

	@Test
	public void roomHallChoosesARoomAndSeatsThePlayer() {
		LandlordActivity a = HallHost.menu();
		HallHost.click(a, R.id.gamehall);
		assertTrue(a.BACK_SERVICE instanceof RoomService);
		GridView rooms = a.findViewById(R.id.nomal_roomdetail_gridview);
		Host.until("房间列表", 5000, () -> rooms.getChildCount() > 0);
		// Asks the adapter for position 4 directly, whatever number of cells is laid out, so a
		// room past the base-score table must still yield a view.
		assertNotNull("底分表之外的房间也有格子", rooms.getAdapter().getView(4, null, rooms));
		// Clicks the button inside the first laid-out cell, which starts the seating that the next
		// wait expects.
		rooms.getChildAt(0).findViewById(R.id.room_item_bt).performClick();
		Host.until("牌桌", 20000, () -> a.BACK_SERVICE instanceof GameService && Host.shown(a, R.id.start));
		assertTrue(Host.screen(a).contains("currentPlayName: " + CacheHoder.USERINFO.uname));
	}

	/**
	 * Records which of the four actions the whole-hand test has reached. JUnit makes a new
	 * instance for each test, so every test starts with all four false.
	 */
	private boolean called, sent, passed, trusted;

	/** 轮到玩家出牌时走一步: 先试出牌 (提示、重选、再提示), 再试不出, 再试托管, 之后照提示出或不出 */
	private void turn(LandlordActivity a) {
		// The title click asks for a hint, which fills PlayService.USER_SENT_POKER; an empty
		// selection afterwards is what the early return relies on.
		HallHost.click(a, R.id.title);
		if (PlayService.USER_SENT_POKER.isEmpty()) {
			return; // 提示找不到管得上的牌时客户端替玩家不出
		}
		if (!sent) {
			// reChoose must clear the selection. The second hint refills it, and n records its
			// size so the send can be checked to remove exactly n cards: for example, 17 cards
			// minus a hinted pair leaves 15.
			HallHost.click(a, R.id.reChoose);
			assertTrue(PlayService.USER_SENT_POKER.isEmpty());
			HallHost.click(a, R.id.title);
			int before = hand(a).size(), n = PlayService.USER_SENT_POKER.size();
			HallHost.click(a, R.id.send);
			assertEquals(before - n, hand(a).size());
			sent = true;
		} else if (!passed && Host.shown(a, R.id.noSend)) {
			// After passing, the send button must hide, and the 500 ms pump lets the pass settle
			// before the next step.
			a.findViewById(R.id.noSend).performClick();
			assertFalse(Host.shown(a, R.id.send));
			Host.pump(500);
			passed = true;
		} else if (!trusted) {
			// 托管: 客户端替玩家出这一手; 再点取消 (仍托管着到终局会被请出牌桌)
			View mandate = a.findViewById(R.id.titleMandate);
			// The first touch turns trust on and the wait lasts until the client has played this
			// hand itself; the second touch must leave ISTRUSTED false.
			Host.touch(mandate, 5, 5);
			Host.until("托管出牌", 5000, () -> !Host.shown(a, R.id.send));
			Host.touch(mandate, 5, 5);
			assertFalse(GamePlaying.ISTRUSTED.get());
			trusted = true;
		} else {
			// Once all three were tried, the hinted cards are simply sent so the hand moves on.
			HallHost.click(a, R.id.send);
		}
	}

	@Test
	public void oneWholeHandFromTheDealToTheNextReady() {
		LandlordActivity a = table();
		// 电脑玩家的资料和准备是对 "开始" 按钮出现前发出的请求的回复, 可能还在路上
		Host.until("两个电脑玩家准备", 10000, () -> Host.screen(a).contains("ok_left: 准备") && Host.screen(a).contains("ok_right: 准备"));
		// Snapshot of the screen text, used both as the check and as the failure message.
		String screen = Host.screen(a);
		assertTrue(screen, screen.contains("currentPlayName: " + CacheHoder.USERINFO.uname));
		// 叫分由服务器随机的首叫家开始, 轮不到玩家时多打一手
		for (int n = 0; n < 3 && !(called && sent && passed && trusted); n++) {
			HallHost.click(a, R.id.start);
			// A hand size of 17 marks the deal as finished, and the state must be GamePlaying, not
			// the ready state that precedes it.
			Host.until("发牌", 20000, () -> game(a).gameAbstract instanceof GamePlaying && hand(a).size() == 17);
			assertFalse(Host.shown(a, R.id.start));
			// The player's trimmed name appearing among the engine labels marks the result panel.
			// At most 1000 passes of 100 ms bound one hand to about 100 s.
			for (int i = 0; i < 1000 && !labels(a).contains(CacheHoder.USERINFO.uname.trim()); i++) {
				if (Host.shown(a, R.id.score3)) {
					HallHost.click(a, R.id.score3);
					called = true;
				} else if (Host.shown(a, R.id.send) && !GamePlaying.ISTRUSTED.get()) {
					turn(a);
				}
				Host.pump(100);
			}
			// 结果面板列出三家的名字
			List<String> panel = labels(a);
			// The bot name is built from nextPlayerOrder + 1; for example, order 1 gives 电脑2.
			assertTrue(panel.toString(), panel.contains(CacheHoder.USERINFO.uname.trim()) && panel.contains("电脑" + (CacheHoder.USERINFO.nextPlayerOrder + 1)));
			// 回到准备, 等下一手
			Host.until("下一手的准备", 20000, () -> game(a).gameAbstract instanceof GameReady && Host.shown(a, R.id.start));
		}
		// The message lists each flag so a failure shows which action was never reached.
		assertTrue("叫分 " + called + " 出牌 " + sent + " 不出 " + passed + " 托管 " + trusted, called && sent && passed && trusted);
	}

	static boolean musicPlaying() {
		// Returns false when no music player is cached, instead of throwing.
		return CacheHoder.playerMusic != null && CacheHoder.playerMusic.mediaPlayer.isPlaying();
	}

	@Test
	public void chatPlayerInfoSettingsChangeDeskAndLeavingTheTableAndTheRoom() {
		LandlordActivity a = table();
		// 聊天: 选一句常用语, 服务器转回后显示在自己的气泡里
		HallHost.click(a, R.id.message);
		// The phrase list lives in the popup that the message button opened.
		ListView phrases = HallHost.popupView().findViewById(R.id.yuyin_listview);
		View row = phrases.getAdapter().getView(0, null, phrases);
		String phrase = ((TextView) row.findViewById(R.id.yuyin_text)).getText().toString().trim();
		phrases.performItemClick(row, 0, 0);
		// The bubble is an engine Label, so it is found through labels() and not through
		// Host.screen.
		Host.until("聊天气泡", 5000, () -> labels(a).contains(phrase));
		// 点左边玩家的头像: 资料面板显示服务器回的昵称与金币 (先显示本地的; 服务器的回复到了才清掉 tempHandler)
		String left = HallHost.text(a, R.id.leftPlayRealName);
		// The left opponent's name, read before the click, is matched against the info panel and
		// later tells that the desk has changed.
		HallHost.click(a, R.id.face_l);
		Host.until("玩家资料", 5000, () -> CommonHandlers.tempHandler == null
				&& Host.screen(a).contains("userinfo_name: " + left + "\nTextView userinfo_score: 10000"));
		// 工具栏的设置: 静音停掉背景音乐, 取消静音恢复
		assertTrue(musicPlaying());
		// Music must already be playing at the table so mute can be tested in both directions.
		HallHost.click(a, R.id.play_setting);
		View settings = HallHost.popupView();
		// mute is a toggle: the first click stops the music and the second restores it.
		settings.findViewById(R.id.mute).performClick();
		assertFalse(musicPlaying());
		settings.findViewById(R.id.mute).performClick();
		assertTrue(musicPlaying());
		settings.findViewById(R.id.ok).performClick();
		// 换桌: 服务器把玩家安排到另一张桌子 (别的座位, 别的对手)
		String desk = HallHost.text(a, R.id.autoscrolltext);
		// The scrolling text is saved so the new desk shows up as a change in it, together with a
		// different left opponent.
		HallHost.click(a, R.id.play_option);
		HallHost.popupView().findViewById(R.id.switchdesk).performClick();
		// The start button must reappear as well, so the wait ends only when the player is seated
		// at the new desk.
		Host.until("换到别的桌", 20000, () -> Host.shown(a, R.id.start) && !HallHost.text(a, R.id.autoscrolltext).equals(desk)
				&& !HallHost.text(a, R.id.leftPlayRealName).equals(left));
		// 离开桌子: 回到房间列表; 大厅里的设置
		HallHost.click(a, R.id.play_option);
		HallHost.popupView().findViewById(R.id.leavedesk).performClick();
		// room_back showing confirms the room list, not just the service switch.
		Host.until("房间列表", 10000, () -> a.BACK_SERVICE instanceof RoomService && Host.shown(a, R.id.room_back));
		HallHost.click(a, R.id.room_set);
		assertNotNull(HallHost.popupView());
		HallHost.popupView().findViewById(R.id.ok).performClick();
		// 离开房间: 确认后回到主菜单
		HallHost.click(a, R.id.room_back);
		// Host.ok() confirms the leave-room dialog that room_back opens.
		Host.ok();
		Host.until("主菜单", 10000, () -> a.BACK_SERVICE instanceof LoginService && Host.shown(a, R.id.gamestart));
	}

	/** 开始并等到轮到玩家出牌 (问到叫分就叫 3 分) */
	static void untilMyPlay(LandlordActivity a) {
		HallHost.click(a, R.id.start);
		Host.until("轮到玩家出牌", 30000, () -> {
			if (Host.shown(a, R.id.score3)) {
				// Calls 3 inside the condition, so the bidding moves on while the test waits.
				a.findViewById(R.id.score3).performClick();
			}
			// The turn counts as ready only when the send button shows, SENDINGPICK is false and
			// GameService.TOUCH is true.
			return Host.shown(a, R.id.send) && !GamePlaying.SENDINGPICK.get() && GameService.TOUCH.get();
		});
	}

	@Test
	public void aPlayTheClientsCheckRefusesIsNotSent() {
		LandlordActivity a = table();
		untilMyPlay(a);
		// 两张点数不同的牌 (不是王炸) 不成牌型
		List<Poker> cards = hand(a);
		// first is the hand's last card. other is the first card with a different number and a
		// pokerId below 52, which leaves out ids 52 and 53, so the pair is never the joker pair.
		// If no such card exists, other stays null.
		Poker first = cards.get(cards.size() - 1), other = null;
		for (Poker p : cards) {
			if (other == null && p.pokerId < 52 && p.number != first.number) {
				other = p;
			}
		}
		Host.tapCard(a, first);
		Host.tapCard(a, other);
		assertEquals(2, PlayService.USER_SENT_POKER.size());
		int before = cards.size();
		HallHost.click(a, R.id.send);
		// Refusal is local: the toast shows, the hand size is unchanged and the send button stays.
		assertEquals("您选择的牌不符合规则", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(before, hand(a).size());
		assertTrue(Host.shown(a, R.id.send));
	}

	@Test
	public void theCallScoreReplyLeavesOnlyHigherScoresToTheNextCaller() {
		// Set before table() so that it is already in force when the bots would act.
		StandInServer.botDelay = 20000; // 电脑玩家这期间不叫分, 只有下面这条回复
		LandlordActivity a = table();
		HallHost.click(a, R.id.start);
		Host.until("发完牌", 20000, () -> game(a).gameAbstract instanceof GamePlaying && hand(a).size() == 17 && !GamePlaying.SENDINGPICK.get());
		// 服务器的 200/101 (连接交给处理器的样子): 上家叫了 2 分, 下一个叫分的是玩家
		byte[] p = new byte[6];
		// Only bytes 0, 2, 4 and 5 are set: the player's order, the previous player's order, and 2
		// in both of bytes 4 and 5; the rest stay zero.
		p[0] = (byte) CacheHoder.USERINFO.order;
		p[2] = (byte) CacheHoder.USERINFO.prePlayerOrder;
		p[4] = 2;
		p[5] = 2;
		CSocketMsg m = new CSocketMsg();
		m.nMainCMDID = 200;
		m.nSubCMDID = 101;
		m.vBuffer = p;
		// what 2 is the same message code that NetworkConnectionTest's handler collects for a
		// received CSocketMsg.
		CacheHoder.gamePlayingHandler.obtainMessage(2, m).sendToTarget();
		// After a call of 2, only a higher score or no call remains, so score1 and score2 must
		// hide.
		Host.until("只剩 3 分和不叫", 10000, () -> Host.shown(a, R.id.score3) && Host.shown(a, R.id.noScore) && !Host.shown(a, R.id.score1) && !Host.shown(a, R.id.score2));
	}

	@Test
	public void theServerClosingTheConnectionMidHandGivesATipAndTheMenu() {
		LandlordActivity a = table();
		HallHost.click(a, R.id.start);
		Host.until("发牌", 20000, () -> game(a).gameAbstract instanceof GamePlaying && hand(a).size() == 17);
		// Stopping while GamePlaying is active makes the connection drop in the middle of a hand.
		StandInServer.stop();
		Host.until("断线提示", 10000, () -> Host.tip() != null && Host.tip().contains("网络异常"));
		Host.ok();
		Host.until("主菜单", 10000, () -> a.BACK_SERVICE instanceof LoginService && Host.shown(a, R.id.gamestart));
	}
}
