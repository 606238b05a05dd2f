package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.LoginModeService;
import com.jalvaza.doudizhu.service.LoginService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

/** 联网登录: 游客自动登录、帐号登录 (记住密码/自动登录)、注册、微博、切换帐号, 经本机替身服务器。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OnlineLoginTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	/** 启动程序, 等主菜单显示出登录后的名字 */
	static LandlordActivity start() {
		LandlordActivity a = Host.launch(null);
		menu(a);
		Host.pump(1000); // 像人一样, 菜单出来稍等再点
		return a;
	}

	static void menu(LandlordActivity a) {
		Host.until("主菜单", 60000, () -> a.BACK_SERVICE instanceof LoginService && text(a, R.id.name).length() > 0);
	}

	static String text(LandlordActivity a, int id) {
		View v = a.findViewById(id);
		return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
	}

	static void type(LandlordActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static int lastClick;

	/** 点一下; 同一按钮再点之前先等过防连击的间隔 (真实时间 800 毫秒) */
	static void click(LandlordActivity a, int id) {
		if (id == lastClick) {
			AppUtils.delay(800);
		}
		lastClick = id;
		assertTrue(a.findViewById(id).performClick());
		Host.pump(500);
	}

	/** 主菜单 "选择登录" 弹出的菜单里的一项 */
	static void loginMenu(LandlordActivity a, int item) {
		click(a, R.id.select_login_area);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		Host.pump(500);
	}

	/** 点提示框的确定 */
	static void ok() {
		Host.until("提示框", 5000, () -> Host.tip() != null);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Host.pump(300);
	}

	/** 从登录界面注册一个帐号, 注册后直接以它登录回到主菜单 */
	static void register(LandlordActivity a, String phone, String nick, String password) {
		click(a, R.id.register);
		type(a, R.id.register_username, phone);
		type(a, R.id.register_nickname, nick);
		type(a, R.id.register_password, password);
		type(a, R.id.register_repassword, password);
		click(a, R.id.register_true);
		Host.until("注册后的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && text(a, R.id.name).equals(nick));
	}

	@Test
	public void guestLogsInAtFirstStartAndTheSameGuestAtTheNext() throws Exception {
		LandlordActivity a = start();
		String guest = text(a, R.id.name);
		assertTrue(guest, guest.startsWith("游客"));
		assertEquals("10000", text(a, R.id.currency));
		assertEquals("游客用户", text(a, R.id.game_state));
		File saved = new File(Environment.getExternalStorageDirectory(), "JalvaZa/YouKe.txt");
		assertEquals(guest.substring(2), new String(Files.readAllBytes(saved.toPath())));

		LandlordActivity b = start();
		assertEquals(guest, text(b, R.id.name));
	}

	@Test
	public void accountLoginRemembersThePasswordAndLogsInAutomaticallyAtTheNextStart() {
		LandlordActivity a = start();
		loginMenu(a, R.id.lewan_login);
		assertTrue(a.BACK_SERVICE instanceof LoginModeService);
		register(a, "13800000002", "新人乙", "secret2");
		assertEquals("乐玩用户", text(a, R.id.game_state));
		loginMenu(a, R.id.lewan_login);
		ok(); // 您是否要注销?
		// 客户端自己的检查: 空帐号、空密码不发出
		type(a, R.id.lewan_name, "");
		click(a, R.id.login);
		assertTrue(Host.tip(), Host.tip().contains("用户名不能为空"));
		ok();
		type(a, R.id.lewan_name, "13800000002");
		type(a, R.id.lewan_psd, "");
		click(a, R.id.login);
		assertTrue(Host.tip(), Host.tip().contains("密码不能为空"));
		ok();
		// 错误的密码: 服务器回登录失败, 客户端提示并留在登录界面
		type(a, R.id.lewan_psd, "wrong");
		click(a, R.id.login);
		Host.until("登录失败提示", 20000, () -> Host.tip() != null && Host.tip().contains("登录失败"));
		assertTrue(a.BACK_SERVICE instanceof LoginModeService);
		ok();
		// 勾上自动登录 (连带记住密码) 后登录
		click(a, R.id.auto_login);
		type(a, R.id.lewan_psd, "secret2");
		click(a, R.id.login);
		Host.until("登录后的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && text(a, R.id.name).equals("新人乙"));

		// 回到登录界面: 帐号和密码都记着
		loginMenu(a, R.id.lewan_login);
		ok();
		assertEquals("13800000002", ((EditText) a.findViewById(R.id.lewan_name)).getText().toString());
		assertEquals("secret2", ((EditText) a.findViewById(R.id.lewan_psd)).getText().toString());
		// 下次启动不经登录界面直接以该帐号登录
		LandlordActivity b = start();
		assertEquals("新人乙", text(b, R.id.name));
		assertEquals("乐玩用户", text(b, R.id.game_state));
	}

	@Test
	public void weiboLogin() {
		LandlordActivity a = start();
		loginMenu(a, R.id.sina_login);
		click(a, R.id.sina_tab);
		type(a, R.id.sina_name, "weibo_fan");
		type(a, R.id.sina_psd, "pw");
		click(a, R.id.login);
		Host.until("微博登录后的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && text(a, R.id.name).equals("weibo_fan"));
		assertEquals("微博用户", text(a, R.id.game_state));
	}

	@Test
	public void switchFromAnAccountBackToTheGuest() {
		LandlordActivity a = start();
		String guest = text(a, R.id.name);
		loginMenu(a, R.id.lewan_login);
		register(a, "13800000003", "新人丙", "secret3");
		// 切换: 先注销 (确认框), 再以游客身份重新登录
		loginMenu(a, R.id.youke_login);
		assertTrue(Host.tip(), Host.tip().contains("注销"));
		ok();
		Host.until("游客的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && text(a, R.id.name).equals(guest));
		assertEquals("游客用户", text(a, R.id.game_state));
	}
}
