/*
 * Checks each login path of LandlordActivity against StandInServer. These are guest login on first
 * start and its reuse, registration and account login with client-side empty checks, a wrong
 * password, auto login with a remembered password, weibo login, and switching back to the guest.
 * Each test starts with HallHost.menu(). A second menu() call in the same test shows what the
 * first run kept.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.LoginModeService;
import com.jalvaza.doudizhu.service.LoginService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** 联网登录: 游客自动登录、帐号登录 (记住密码/自动登录)、注册、微博、切换帐号, 经本机替身服务器。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OnlineLoginTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void guestLogsInAtFirstStartAndTheSameGuestAtTheNext() throws Exception {
		LandlordActivity a = HallHost.menu();
		String guest = HallHost.text(a, R.id.name);
		assertTrue(guest, guest.startsWith("游客"));
		assertEquals("10000", HallHost.text(a, R.id.currency));
		assertEquals("游客用户", HallHost.text(a, R.id.game_state));
		// The guest id is kept in JalvaZa/YouKe.txt on external storage, and the file holds the
		// displayed name without its first two characters; for example, 游客123 is stored as 123.
		File saved = new File(Environment.getExternalStorageDirectory(), "JalvaZa/YouKe.txt");
		assertEquals(guest.substring(2), new String(Files.readAllBytes(saved.toPath())));

		// A second launch must show the same guest name.
		LandlordActivity b = HallHost.menu();
		assertEquals(guest, HallHost.text(b, R.id.name));
	}

	@Test
	public void accountLoginRemembersThePasswordAndLogsInAutomaticallyAtTheNextStart() {
		LandlordActivity a = HallHost.menu();
		HallHost.loginMenu(a, R.id.lewan_login);
		assertTrue(a.BACK_SERVICE instanceof LoginModeService);
		HallHost.register(a, "13800000002", "新人乙", "secret2");
		assertEquals("乐玩用户", HallHost.text(a, R.id.game_state));
		HallHost.loginScreen(a); // 先注销
		// 客户端自己的检查: 空帐号、空密码不发出
		HallHost.type(a, R.id.lewan_name, "");
		HallHost.click(a, R.id.login);
		// Blank fields are refused before any request, through a tip that Host.ok() then
		// dismisses.
		assertTrue(Host.tip(), Host.tip().contains("用户名不能为空"));
		Host.ok();
		HallHost.type(a, R.id.lewan_name, "13800000002");
		HallHost.type(a, R.id.lewan_psd, "");
		HallHost.click(a, R.id.login);
		assertTrue(Host.tip(), Host.tip().contains("密码不能为空"));
		Host.ok();
		// 错误的密码: 服务器回登录失败, 客户端提示并留在登录界面
		HallHost.type(a, R.id.lewan_psd, "wrong");
		HallHost.click(a, R.id.login);
		Host.until("登录失败提示", 20000, () -> Host.tip() != null && Host.tip().contains("登录失败"));
		// A failed login leaves BACK_SERVICE as LoginModeService, so the form stays usable for the
		// next try.
		assertTrue(a.BACK_SERVICE instanceof LoginModeService);
		Host.ok();
		// 勾上自动登录 (连带记住密码) 后登录
		HallHost.click(a, R.id.auto_login);
		HallHost.type(a, R.id.lewan_psd, "secret2");
		HallHost.click(a, R.id.login);
		Host.until("登录后的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && HallHost.text(a, R.id.name).equals("新人乙"));

		// 回到登录界面: 帐号和密码都记着
		HallHost.loginScreen(a);
		// The form is refilled with both the account and the password after logging out.
		assertEquals("13800000002", HallHost.text(a, R.id.lewan_name));
		assertEquals("secret2", HallHost.text(a, R.id.lewan_psd));
		// 下次启动不经登录界面直接以该帐号登录
		LandlordActivity b = HallHost.menu();
		// This launch skips the login form and logs in with the remembered account directly.
		assertEquals("新人乙", HallHost.text(b, R.id.name));
		assertEquals("乐玩用户", HallHost.text(b, R.id.game_state));
	}

	@Test
	public void weiboLogin() {
		LandlordActivity a = HallHost.menu();
		HallHost.loginMenu(a, R.id.sina_login);
		HallHost.click(a, R.id.sina_tab);
		HallHost.type(a, R.id.sina_name, "weibo_fan");
		HallHost.type(a, R.id.sina_psd, "pw");
		HallHost.click(a, R.id.login);
		Host.until("微博登录后的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && HallHost.text(a, R.id.name).equals("weibo_fan"));
		assertEquals("微博用户", HallHost.text(a, R.id.game_state));
	}

	@Test
	public void switchFromAnAccountBackToTheGuest() {
		LandlordActivity a = HallHost.menu();
		String guest = HallHost.text(a, R.id.name);
		HallHost.register(a, "13800000003", "新人丙", "secret3");
		// 切换: 先注销 (确认框), 再以游客身份重新登录
		HallHost.loginMenu(a, R.id.youke_login);
		// Picking guest while an account is logged in first asks to log out, and Host.ok()
		// confirms.
		assertTrue(Host.tip(), Host.tip().contains("注销"));
		Host.ok();
		// The guest name read before registering must come back, so the same guest is restored
		// rather than a new one made.
		Host.until("游客的主菜单", 20000, () -> a.BACK_SERVICE instanceof LoginService && HallHost.text(a, R.id.name).equals(guest));
		assertEquals("游客用户", HallHost.text(a, R.id.game_state));
	}
}
