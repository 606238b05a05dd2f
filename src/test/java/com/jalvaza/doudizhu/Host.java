/*
 * Helpers shared by every test here. launch prepares the device and starts the activity; pump and
 * until move time forward; screen, tipDialog and tip read what is on display. pump advances the
 * main looper in 50 ms steps with a short real sleep after each, so background network threads get
 * real time while Robolectric's clock moves. until polls on top of pump, and ok, touch and tapCard
 * combine these helpers to press things.
 */
package com.jalvaza.doudizhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.Poker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** 测试与启动共用：在 Robolectric 里按启动器意图启动程序，推进主线程与时钟，读出界面。 */
public class Host {

	/** 像桌面一样用清单里的启动器意图启动 LandlordActivity。 */
	public static LandlordActivity launch(Intent extras) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		// 设备：有 Wi-Fi 连接，声音文件可以播放
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so WIFI is set on the field by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// 曲长一小时: Robolectric 的循环播放每到曲尾会把播放事件链加倍, 短曲几十秒后就会塞满主线程队列
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The manifest's launcher intent gives the activity the same action and categories it
		// would get from the home screen.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Extras are merged in for launches that pass hall data, as in OfflineJobsTest.
		if (extras != null) {
			intent.putExtras(extras);
		}
		ActivityController<LandlordActivity> c = Robolectric.buildActivity(LandlordActivity.class, intent);
		// 真机按清单的 screenOrientation="landscape" 回答 getRequestedOrientation, Robolectric 不读清单
		c.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// setup drives the activity through create, start, postCreate, resume and visible.
		return c.setup().get();
	}

	/** 推进主线程和模拟时钟 ms 毫秒，同时让后台线程真实地运行。 */
	public static void pump(long ms) {
		// For example, pump(1000) runs 20 steps of 50 simulated ms each and sleeps about 400 ms in
		// real time. Any ms from 1 to 50 still runs one step, and 0 runs none.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of swallowing it.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** 推进直到条件成立，超时则失败。 */
	public static void until(String what, long ms, BooleanSupplier cond) {
		// The condition is checked before each 100 ms pump, so one that is already true returns at
		// once. With 5000 ms there are at most 50 pumps.
		for (long t = 0; t < ms; t += 100) {
			if (cond.getAsBoolean()) {
				return;
			}
			pump(100);
		}
		// A final check after the last pump lets a condition met during that pump still pass.
		if (!cond.getAsBoolean()) {
			throw new AssertionError("等待超时: " + what);
		}
	}

	/** 当前可见的文字与按钮，一行一个；最上面显示着的对话框跟在后面。 */
	public static String screen(Activity a) {
		StringBuilder sb = new StringBuilder();
		dump(a.getWindow().getDecorView(), sb);
		// Only the latest dialog is dumped, and only while it is showing.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("[对话框]\n");
			dump(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	/** 最近显示着的提示框（tip_dialog，进度框可能盖在它上面）；没有时 null。 */
	public static Dialog tipDialog() {
		Dialog tip = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last showing dialog in the list that has a note_tip view, so a progress
			// dialog shown after the tip does not hide it.
			tip = d.isShowing() && d.findViewById(R.id.note_tip) != null ? d : tip;
		}
		return tip;
	}

	/** 最近显示着的提示框的文字；没有时 null。 */
	public static String tip() {
		Dialog d = tipDialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.note_tip)).getText().toString();
	}

	/** 等到提示框，按下它的确定，再等过防连击的间隔（AppUtils.isMultiClick 按真实时间算，800 毫秒）。 */
	public static void ok() {
		until("提示框", 5000, () -> tipDialog() != null);
		tipDialog().findViewById(R.id.ok).performClick();
		// The pump lets the click take effect before the real-time wait.
		pump(500);
		AppUtils.delay(800);
	}

	public static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		// isShown is true only if the view and every ancestor are visible.
		return v != null && v.isShown();
	}

	/** 按下再抬起（托管按钮只认触摸）。 */
	public static void touch(View v, float x, float y) {
		// Down at t and up at t+50 at the same point, followed by 300 ms of pump for the reaction.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		pump(300);
	}

	/** 在引擎画面上点一张手牌（基准坐标 800x480，y 轴朝上，牌的位置是它的左上角）。 */
	public static void tapCard(LandlordActivity a, Poker p) {
		// Positions are taken from the matching entry in big_pokers, looked up by pokerId, not
		// from the card passed in.
		Poker s = CacheHoder.big_pokers.get(p.pokerId);
		// The engine surface is the first child of the child layout's parent.
		View surface = ((ViewGroup) a.getChildLayout().getParent()).getChildAt(0);
		// For example, a stored position of (100, 200) is tapped at x 105 and y 480 - 200 + 20 =
		// 300. This flips the y axis and lands 20 pixels inside the card's top edge.
		touch(surface, s.getPositionX() + 5, 480 - s.getPositionY() + 20);
	}

	private static void dump(View v, StringBuilder sb) {
		// A hidden view is skipped along with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views whose id is not positive get an empty name. A text view with text is always
		// listed, but a clickable view without an id is not.
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(v.getClass().getSimpleName()).append(' ').append(id).append(": ").append(((TextView) v).getText()).append('\n');
		} else if (v.isClickable() && !id.isEmpty()) {
			sb.append(v.getClass().getSimpleName()).append(' ').append(id).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
