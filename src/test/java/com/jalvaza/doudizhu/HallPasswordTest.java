/*
 * Registers a fresh account, goes from the profile to the password page, and tries a change with a
 * wrong old password before a correct one. The test then returns to the menu and logs in with both
 * passwords. HallHost.login is expected to give the tip text on failure and null on success.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.EditPwdService;
import com.jalvaza.doudizhu.service.LoginService;
import com.jalvaza.doudizhu.service.PlayerInfoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 修改密码: 原密码不对时失败; 改成功后只有新密码能登录 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallPasswordTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		LandlordActivity a = HallHost.menu();
		HallHost.register(a, "13800000002", "玩家0002", "old123");
		a.findViewById(R.id.headbg).performClick();
		Host.until("个人资料", 10000, () -> a.BACK_SERVICE instanceof PlayerInfoService);
		a.findViewById(R.id.modify_pwd).performClick();
		Host.until("修改密码", 5000, () -> a.BACK_SERVICE instanceof EditPwdService);

		change(a, "wrong1", "new456");
		assertTrue(HallHost.waitTip("原密码不对").contains("原密码错误"));
		// Host.ok dismisses each tip and waits out the double-click guard before the next click.
		Host.ok();
		change(a, "old123", "new456");
		assertTrue(HallHost.waitTip("修改成功").contains("密码修改成功"));
		Host.ok();
		a.findViewById(R.id.back).performClick();
		Host.until("主菜单", 5000, () -> a.BACK_SERVICE instanceof LoginService);

		HallHost.loginScreen(a);
		assertTrue(HallHost.login(a, "13800000002", "old123").contains("帐号或密码错误"));
		Host.ok();
		assertEquals(null, HallHost.login(a, "13800000002", "new456"));
	}

	/**
	 * Types the old password, then the new one into both confirm fields, then submits; the caller
	 * waits for the resulting tip.
	 */
	static void change(LandlordActivity a, String old, String now) {
		HallHost.type(a, R.id.oldpsw, old);
		HallHost.type(a, R.id.newpsw01, now);
		HallHost.type(a, R.id.newpsw02, now);
		a.findViewById(R.id.xiugaitrue).performClick();
	}
}
