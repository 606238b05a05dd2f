/*
 * Shared steps for the networked tests, each acting through the app's own views and then pumping
 * the main looper through Host. standIn starts and stops the server around each test; menu,
 * register, loginScreen, login and hall move between screens by waiting on BACK_SERVICE; playHand
 * and playTurn play a hand by pressing table buttons; the rest read dialogs, popups and text.
 * lastClick is static state shared by every click call so a repeated press can wait out the
 * double-click guard.
 */
package com.jalvaza.doudizhu;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.custom.StandTimeCustom;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.LoginModeService;
import com.jalvaza.doudizhu.service.LoginService;
import com.jalvaza.doudizhu.service.RoomService;

import standin.StandInServer;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Timer;

/**
 * 联网测试共用的操作 (都经由程序自己的界面)。程序假定每次启动都是新进程, 所以每个测试类用一个新 JVM (pom.xml)。
 */
class HallHost {

	/**
	 * 每个测试一个替身服务器: 测试前启动; 测试结束即程序结束 (停下桌上的计时, 按程序自己的退出断开连接,
	 * 迟到的消息和计时就不会落进下一个测试), 再停下服务器。
	 */
	static TestRule standIn() {
		return new ExternalResource() {
			@Override
			protected void before() throws IOException {
				// 电脑玩家不能快过客户端: 连接按收到时的处理器分发, 主线程还没处理完发牌 (换处理器) 就到的叫分会被准备场景丢掉
				StandInServer.botDelay = 600;
				StandInServer.start();
			}

			@Override
			protected void after() {
				LandlordActivity a = LandlordActivity.CURRENTYACTIVITY;
				if (a != null) {
					// Clocks are stopped while the activity's view tree still exists, before exit
					// takes it down.
					stopClocks(a, a.getWindow().getDecorView());
					AppUtils.exit(a, true);
				}
				// Both timers are cancelled even if exit left them running; null ones are skipped.
				for (Timer t : new Timer[] { CacheHoder.timer, CacheHoder.READY_TIMER }) {
					if (t != null) {
						t.cancel();
					}
				}
				// The server stops last, after the app has disconnected.
				StandInServer.stop();
			}
		};
	}

	private static void stopClocks(LandlordActivity a, View v) {
		// Walks the whole view tree depth first and calls hideTime on every StandTimeCustom found.
		if (v instanceof StandTimeCustom) {
			((StandTimeCustom) v).hideTime(a);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			stopClocks(a, ((ViewGroup) v).getChildAt(i));
		}
	}

	/** 启动程序, 等主菜单显示出登录后的名字 */
	static LandlordActivity menu() {
		LandlordActivity a = Host.launch(null);
		// All four conditions must hold together, including a shown, non-empty name, within 60 s.
		Host.until("主菜单", 60000, () -> a.BACK_SERVICE instanceof LoginService && CacheHoder.bLoadComplete && CacheHoder.IS_LOGIN_SUCCESS
				&& text(a, R.id.name).length() > 0);
		Host.pump(1000); // 像人一样, 菜单出来稍等再点
		return a;
	}

	/** (从主菜单经 "选择登录" -> 乐玩帐号 ->) 登录界面的注册; 注册后直接以它登录回到主菜单 */
	static void register(LandlordActivity a, String phone, String nick, String password) {
		// Opening the login screen is skipped when it is already showing, e.g. right after
		// loginScreen.
		if (!(a.BACK_SERVICE instanceof LoginModeService)) {
			loginScreen(a);
		}
		click(a, R.id.register);
		type(a, R.id.register_username, phone);
		type(a, R.id.register_nickname, nick);
		type(a, R.id.register_password, password);
		type(a, R.id.register_repassword, password);
		click(a, R.id.register_true);
		// Done when the main menu shows the new nickname, which shows the app is logged in as that
		// account.
		Host.until("注册后的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && text(a, R.id.name).equals(nick));
		Host.pump(1000);
	}

	/** 主菜单 "选择登录" 弹出的菜单里的一项 */
	static void loginMenu(LandlordActivity a, int item) {
		click(a, R.id.select_login_area);
		// popupView returns null when no popup is showing, so this throws if the menu didn't open.
		popupView().findViewById(item).performClick();
		Host.pump(500);
	}

	/** 打开乐玩帐号的登录界面 (游客从选择登录进入, 帐号用户先注销) */
	static void loginScreen(LandlordActivity a) {
		loginMenu(a, R.id.lewan_login);
		// If the screen didn't change, a logout confirmation is taken to be up and is accepted.
		if (!(a.BACK_SERVICE instanceof LoginModeService)) {
			Host.ok(); // "您是否要注销?"
		}
		Host.until("登录界面", 5000, () -> a.BACK_SERVICE instanceof LoginModeService && a.findViewById(R.id.login) != null);
	}

	/** 在登录界面输入帐号密码并登录; 返回登录结果的提示 (成功时为 null) */
	static String login(LandlordActivity a, String phone, String password) {
		type(a, R.id.lewan_name, phone);
		type(a, R.id.lewan_psd, password);
		a.findViewById(R.id.login).performClick();
		// Ends on whichever comes first, success in the main menu or a failure tip, within 20 s.
		Host.until("登录结果", 20000, () -> a.BACK_SERVICE instanceof LoginService && CacheHoder.IS_LOGIN_SUCCESS || Host.tip() != null && Host.tip().contains("登录失败"));
		Host.pump(1000);
		// A failed login returns the tip text, e.g. one containing the failure message.
		return CacheHoder.IS_LOGIN_SUCCESS ? null : Host.tip();
	}

	/** 主菜单 -> 游戏大厅 */
	static RoomService hall(LandlordActivity a) {
		a.findViewById(R.id.gamehall).performClick();
		Host.until("大厅", 10000, () -> a.BACK_SERVICE instanceof RoomService);
		Host.pump(1500);
		return (RoomService) a.BACK_SERVICE;
	}

	/** 打完一局, 直到比赛的抽奖宝箱打开 */
	static void playHand(LandlordActivity a) {
		// At most 1000 turns are played; the hand counts as finished once DRAWCARD_TIMER is set.
		for (int i = 0; i < 1000 && CacheHoder.DRAWCARD_TIMER == null; i++) {
			playTurn(a);
		}
		if (CacheHoder.DRAWCARD_TIMER == null) {
			throw new AssertionError("一局没有打完: " + Host.screen(a));
		}
	}

	/** 在牌桌上替玩家走一步: 叫 3 分 (当地主, 免得三家都不叫); 轮到出牌时按提示出, 提示不出牌时不出 */
	static void playTurn(LandlordActivity a) {
		// Bidding is checked first: whenever the 3 button can be pressed, it bids 3.
		if (usable(a, R.id.score3)) {
			a.findViewById(R.id.score3).performClick();
		} else if (usable(a, R.id.send)) {
			a.findViewById(R.id.title).performClick();
			a.findViewById(R.id.send).performClick();
			Host.pump(300);
			// If send is still usable after 300 ms the play was not taken, so the turn is passed
			// instead.
			if (usable(a, R.id.send) && usable(a, R.id.noSend)) {
				a.findViewById(R.id.noSend).performClick();
			}
		}
		Host.pump(300);
	}

	/** 显示着且可以按 */
	private static boolean usable(LandlordActivity a, int id) {
		return Host.shown(a, id) && a.findViewById(id).isEnabled();
	}

	static void type(LandlordActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static int lastClick;

	/** 点一下; 同一按钮再点之前先等过防连击的间隔 (AppUtils.isMultiClick 按真实时间算, 800 ms) */
	static void click(LandlordActivity a, int id) {
		// Only a repeat of the same id waits; pressing different buttons one after another
		// doesn't.
		if (id == lastClick) {
			AppUtils.delay(800);
		}
		lastClick = id;
		// performClick returns false when no click listener ran, which fails the test.
		Assert.assertTrue(a.findViewById(id).performClick());
		Host.pump(500);
	}

	/** 等到提示框出现并返回它的文字 */
	static String waitTip(String what) {
		Host.until(what, 15000, () -> Host.tip() != null);
		return Host.tip();
	}

	static View popupView() {
		PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// null when no popup exists or the latest one is no longer showing.
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	/** 下载进度框里的文字 (最近一个) */
	static String downloadProgress() {
		String text = null;
		// Every shown dialog is scanned and the last one with a progress text wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = (TextView) d.findViewById(R.id.download_progress_text_id);
			text = t != null ? t.getText().toString() : text;
		}
		return text;
	}

	/** 在最近弹出的 PopupWindow 外面点一下 (它的触摸拦截器收到 ACTION_OUTSIDE) */
	static void touchOutside() throws InterruptedException {
		popupView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		// Ten rounds of 50 ms sleep plus a pump let about 500 ms of real time pass for the
		// animation.
		for (int i = 0; i < 10; i++) { // 滑出动画用的是真实时间的 Timer
			Thread.sleep(50);
			Host.pump(50);
		}
	}

	/** 最近弹出的 PopupWindow 里的文字 */
	static String popup() {
		View v = popupView();
		return v == null ? "" : text(v);
	}

	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		// Only visible views count; each TextView adds its text and a newline, and an invisible or
		// gone group hides all its children.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** 看得见的文字框里的文字; 看不见时 "" */
	static String text(LandlordActivity a, int id) {
		View v = a.findViewById(id);
		// isShown also checks the ancestors, so text hidden by a parent reads as "".
		return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
	}
}
