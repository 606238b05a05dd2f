/*
 * Runs the app with nothing listening on the server port and checks what still works. The menu
 * helper waits for the main menu and closes the connect error tip. keepServer and defaults save
 * and restore the static CacheHoder fields around each test. The single-player tests read the
 * table through static fields of SingleGamePlaying, SinglePlayService, SingleCacheHoder and
 * SingleGameService. The hall launch test passes the room data in as intent extras instead of
 * fetching it.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.Constants;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.LoginService;
import com.jalvaza.doudizhu.service.SingleCacheHoder;
import com.jalvaza.doudizhu.service.SingleGamePlaying;
import com.jalvaza.doudizhu.service.SingleGameService;
import com.jalvaza.doudizhu.service.SinglePlayService;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.RoomEntity;
import com.jalvaza.entity.RoomsEntity;
import com.jalvaza.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** 不需要服务器的几件事：启动、单机设置、单机一局、从大厅启动、返回键退出。本机 8300 端口上没有服务器。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OfflineJobsTest {

	/** 等到主菜单和网络错误提示（进度框之后出现、带确定按钮；本机有服务器时是登录成功），提示点确定；返回提示的文字 */
	private static String menu(LandlordActivity a) {
		// The 60 s limit covers loading plus the failed connect. Requiring bLoadComplete keeps the
		// tip from being read before loading ends.
		Host.until("主菜单和网络错误提示", 60000, () -> a.BACK_SERVICE instanceof LoginService && CacheHoder.bLoadComplete
				&& (Host.tip() != null || CacheHoder.IS_LOGIN_SUCCESS));
		// After a successful login there is no tip to read, so null is returned and ok is not
		// pressed.
		String tip = CacheHoder.IS_LOGIN_SUCCESS ? null : Host.tip();
		if (tip != null) {
			Host.ok();
		}
		return tip;
	}

	private String grUrl;
	private int grPort;

	@Before
	public void keepServer() {
		// The address and port are saved before each test because the hall launch test overwrites
		// them.
		grUrl = CacheHoder.GR_URL;
		grPort = CacheHoder.GR_PORT;
	}

	/** 静态字段在测试之间留着：服务器地址和声音设置恢复成新进程的样子 */
	@After
	public void defaults() {
		CacheHoder.GR_URL = grUrl;
		CacheHoder.GR_PORT = grPort;
		// The chained assignment gives both volumes the same default.
		CacheHoder.BG_VOLUME = CacheHoder.EFFECT_VOLUME = 0.3333333F;
		CacheHoder.BACKGROUNDSOUND = true;
		CacheHoder.EFFECTSOUND.set(true);
		CacheHoder.VIBRATION.set(false);
		CacheHoder.MUTE.set(false);
	}

	private static List<Poker> hand() {
		// The player's hand at the single-player table; it is read only after the table exists.
		return SingleGamePlaying.playService.playEntity.pokers;
	}

	@Test
	public void startShowsMenuAndNetworkTip() {
		LandlordActivity a = Host.launch(null);
		String tip = menu(a);
		// The tip must contain the connect_error string, so a login success, which returns null,
		// fails here.
		assertTrue("网络错误提示: " + tip, tip != null && tip.contains(a.getString(R.string.connect_error)));
		assertFalse("进度框已关闭", CacheHoder.myDialog != null && CacheHoder.myDialog.isShowing());
		assertNull(Host.tip());
		// 54 cards: the 52 of a deck plus two jokers.
		assertEquals(54, CacheHoder.big_pokers.size());
		assertEquals(6, CacheHoder.callScoreSprite.size());
		String screen = Host.screen(a);
		// The dump must contain the ids of the three menu buttons.
		assertTrue(screen, screen.contains("exercise") && screen.contains("gamestart") && screen.contains("gamehall"));
	}

	@Test
	public void singlePlayerSettingsTakeEffectAndSurviveRestart() {
		LandlordActivity a = Host.launch(null);
		menu(a);
		a.findViewById(R.id.exercise).performClick();
		// playerMusic must exist before its volume can be checked.
		Host.until("单机牌桌", 30000, () -> a.BACK_SERVICE instanceof SingleGameService && CacheHoder.playerMusic != null);
		a.findViewById(R.id.play_setting).performClick();
		Host.pump(300);
		// The settings open as a PopupWindow, found through the application shadow.
		View settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(settings.isShown());
		View music = settings.findViewById(R.id.backgroundMusicChange), effect = settings.findViewById(R.id.soundEffectChange);
		// Touches at half and at a quarter of each slider's width, at y 10. The checks only need
		// the music volume between 0.1 and 1, and the effect volume above 0 and below the music
		// volume.
		Host.touch(music, music.getWidth() / 2f, 10);
		Host.touch(effect, effect.getWidth() / 4f, 10);
		float bg = CacheHoder.BG_VOLUME;
		assertTrue("音乐音量 " + bg, bg > 0.1f && bg < 1f);
		// The player runs at one fifth of BG_VOLUME; a BG_VOLUME of 0.5 would play at 0.1.
		assertEquals(bg / 5, shadowOf(CacheHoder.playerMusic.mediaPlayer).getLeftVolume(), 0.001f);
		float fx = CacheHoder.EFFECT_VOLUME;
		assertTrue("音效音量 " + fx, fx > 0f && fx < bg && CacheHoder.EFFECTSOUND.get());
		boolean vibration = CacheHoder.VIBRATION.get();
		settings.findViewById(R.id.vibrationBtn).performClick();
		assertEquals(!vibration, CacheHoder.VIBRATION.get());
		// The vibrator is expected to run only when the click switched vibration on.
		if (!vibration) {
			assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		}
		// Mute also stops the music and switches sound effects off.
		settings.findViewById(R.id.mute).performClick();
		assertTrue(CacheHoder.MUTE.get());
		assertFalse("静音后音乐停下", CacheHoder.playerMusic.isPlaying());
		assertFalse(CacheHoder.EFFECTSOUND.get());
		settings.findViewById(R.id.ok).performClick();
		// 离开牌桌回主菜单，再按返回键退出程序
		a.findViewById(R.id.play_option).performClick();
		Host.pump(300);
		Host.ok();
		Host.until("主菜单", 10000, () -> a.BACK_SERVICE instanceof LoginService);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.pump(300);
		Host.ok();
		assertTrue(a.isFinishing());
		// 像新进程一样从默认值开始，再启动一次
		defaults();
		// The new launch must bring back the chosen values, because defaults has just reset the
		// static fields.
		Host.launch(null);
		assertEquals(bg, CacheHoder.BG_VOLUME, 0.0001f);
		assertEquals(fx, CacheHoder.EFFECT_VOLUME, 0.0001f);
		assertEquals(!vibration, CacheHoder.VIBRATION.get());
		assertTrue(CacheHoder.MUTE.get());
		// After mute, both the effects and the background sound stay off across the restart.
		assertFalse(CacheHoder.EFFECTSOUND.get() || CacheHoder.BACKGROUNDSOUND);
	}

	@Test
	public void singlePlayerHandFromDealToNextHandAndBack() {
		LandlordActivity a = Host.launch(null);
		menu(a);
		a.findViewById(R.id.exercise).performClick();
		// score3 becomes visible on the player's turn to call; the hand then holds the 17 dealt
		// cards.
		Host.until("轮到自己叫分", 60000, () -> Host.shown(a, R.id.score3));
		assertEquals(17, hand().size());
		a.findViewById(R.id.score3).performClick();
		// Calling 3 makes the player the landlord: 17 cards plus the 3 bottom cards gives 20, and
		// the send button appears.
		Host.until("叫 3 分成为地主，先出牌", 10000, () -> Host.shown(a, R.id.send) && hand().size() == 20);
		assertTrue("亮出底牌", Host.shown(a, R.id.poker_show));
		// Seat 0 is the player.
		assertEquals(0, SingleGamePlaying.playService.playEntity.maxScoreUser);
		// 点两张不同点数的牌：不成牌型，出牌被拒；重选后点一张出单张
		Poker first = hand().get(0);
		Host.tapCard(a, first);
		for (Poker p : hand()) {
			if (p.number != first.number) {
				Host.tapCard(a, p);
				break;
			}
		}
		// USER_SENT_POKER holds the currently selected cards: here two cards of different numbers.
		assertEquals(2, SinglePlayService.USER_SENT_POKER.size());
		a.findViewById(R.id.send).performClick();
		Host.pump(300);
		// The rejected play leaves all 20 cards in the hand.
		assertEquals("不合法的牌不出", 20, hand().size());
		a.findViewById(R.id.reChoose).performClick();
		Host.pump(300);
		assertEquals(0, SinglePlayService.USER_SENT_POKER.size());
		Host.tapCard(a, first);
		// Only first is selected after reChoose, so one card leaves the hand on sending, giving
		// 19.
		assertEquals(1, SinglePlayService.USER_SENT_POKER.size());
		a.findViewById(R.id.send).performClick();
		Host.pump(300);
		assertEquals(19, hand().size());
		// 电脑跟牌后又轮到自己：提示选牌或不出，然后托管打完
		Host.until("电脑出完又轮到自己", 30000, () -> Host.shown(a, R.id.title) || hand().isEmpty());
		a.findViewById(R.id.title).performClick();
		Host.pump(300);
		// Either the hint selected cards or the player had no turn to act on.
		assertTrue(SinglePlayService.USER_SENT_POKER.size() > 0 || !Host.shown(a, R.id.send));
		a.findViewById(R.id.titleMandate).performClick();
		// 180 s covers the rest of the hand played automatically after titleMandate.
		Host.until("托管打到终局", 180000, () -> SingleCacheHoder.isGameOver.get() && Host.shown(a, R.id.start));
		int sum = 0;
		for (int s : SingleCacheHoder.GAMEENDSCORES.values()) {
			sum += s;
		}
		assertEquals("输赢相抵", 0, sum);
		// Seat 0's gold shows 10000 plus its result; for example, a loss of 300 shows 9700.
		assertEquals(String.valueOf(10000 + SingleCacheHoder.GAMEENDSCORES.get(0)),
				SingleCacheHoder.tableEntity.players.get(0).userEntity.getAcceptGold());
		// 下一局
		View start = a.findViewById(R.id.start);
		// start is pressed with a touch event at (5, 5) inside it.
		Host.touch(start, 5, 5);
		// GAME_STATE 1 with 17 cards in hand marks the deal of the next hand.
		Host.until("下一局发牌", 30000, () -> SingleGameService.GAME_STATE.get() == 1 && hand().size() == 17);
		// 退出回主菜单
		a.findViewById(R.id.play_option).performClick();
		Host.pump(300);
		Host.ok();
		Host.until("回到主菜单", 10000, () -> a.BACK_SERVICE instanceof LoginService && Host.shown(a, R.id.exercise));
		// Leaving the table clears the single-game flag.
		assertFalse(CacheHoder.bSingleGame);
	}

	@Test
	public void hallLaunchFillsRoomsOrShowsItsError() {
		// Builds four rooms and a user id, passed in as hall data through the intent extras.
		RoomsEntity rooms = new RoomsEntity();
		rooms.userEntity = new UserEntity();
		rooms.userEntity.uid = 4711;
		// One room of type 1 and three more; the checks expect one normal room and two HUAFEI
		// rooms, so one of the last three goes into neither list.
		rooms.rooms.add(room(1, 1, 300));
		rooms.rooms.add(room(2, 0x04, 90));
		rooms.rooms.add(room(2, 0x20, 90));
		rooms.rooms.add(room(3, 0x08, 90));
		// Server address, port and the MD5 password string must be copied into CacheHoder as
		// given.
		Intent extras = new Intent().putExtra("ROOMS", rooms).putExtra("URL", "127.0.0.1").putExtra("PORT", 8301)
				.putExtra("MD5_PWD", "0123456789abcdef0123456789abcdef");
		LandlordActivity a = Host.launch(extras);
		assertFalse("不显示登录", CacheHoder.SHOW_LOGIN.get());
		assertEquals(1, CacheHoder.NORMAL_ROOMS.rooms.size());
		assertEquals(2, CacheHoder.HUAFEI_ROOMS.rooms.size());
		assertEquals(4711, CacheHoder.USERINFO.uid);
		assertEquals("0123456789abcdef0123456789abcdef", CacheHoder.PASSWORD);
		assertEquals("127.0.0.1", CacheHoder.GR_URL);
		assertEquals(8301, CacheHoder.GR_PORT);
		assertEquals(100, Constants.TABLES);
		assertFalse(a.isFinishing());
		// Setting error on the same entity makes the next launch show that error and finish.
		rooms.error = "账号已在别处登录";
		LandlordActivity b = Host.launch(extras);
		// The pump lets the error tip appear before it is read.
		Host.pump(200);
		String tip = Host.tip();
		assertTrue("提示: " + tip, tip != null && tip.contains("账号已在别处登录"));
		assertTrue(b.isFinishing());
	}

	private static RoomEntity room(int type, long extension, int maxuser) {
		RoomEntity r = new RoomEntity();
		r.type = type;
		r.lExtension = extension;
		r.maxuser = maxuser;
		return r;
	}

	@Test
	public void backKeyOnMenuAsksAndExits() {
		LandlordActivity a = Host.launch(null);
		menu(a);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.pump(300);
		// The first back press asks, using the logout string.
		assertTrue(Host.tip(), Host.tip().contains(a.getString(R.string.logout)));
		// Cancel keeps the app on the menu; the second back press is confirmed with ok.
		Host.tipDialog().findViewById(R.id.cancel).performClick();
		Host.pump(500);
		assertFalse("取消后留在主菜单", a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.pump(300);
		Host.ok();
		assertTrue(a.isFinishing());
		// Exiting sets the exit flag and clears the music player and the network connection.
		assertTrue(CacheHoder.exit);
		assertNull(CacheHoder.playerMusic);
		assertNull(CacheHoder.NETWORK_CONNECTION);
	}
}
