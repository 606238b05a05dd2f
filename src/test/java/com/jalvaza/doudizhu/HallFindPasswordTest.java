/*
 * Registers an account, opens password recovery from the login screen and reads the code that the
 * server recorded for that phone in Hall.sms. It submits a code sure to be wrong to check the
 * error, then the real code, and finally logs in with the new password. reset fills both password
 * fields and the code, then submits.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.FindPasswordService;
import com.jalvaza.doudizhu.service.LoginModeService;

import standin.Hall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 找回密码: 验证码发到注册的手机上; 验证码不对时失败, 对时设置的新密码可以登录 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallFindPasswordTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void newPasswordWithTheTextedCodeLogsIn() throws Exception {
		String phone = "13800000003";
		LandlordActivity a = HallHost.menu();
		HallHost.register(a, phone, "玩家0003", "lost123");
		HallHost.loginScreen(a);
		a.findViewById(R.id.find_psd).performClick();
		Host.until("找回密码", 5000, () -> a.BACK_SERVICE instanceof FindPasswordService);

		HallHost.type(a, R.id.phoneNum, phone);
		a.findViewById(R.id.retrieve_phone_getcode).performClick();
		assertTrue(HallHost.waitTip("验证码已发出").contains("验证码已发出"));
		Host.ok();
		// The code is read only after it has been stored for the phone, so the test never reads an
		// absent value.
		Host.until("短信", 5000, () -> Hall.sms.get(phone) != null);
		String code = Hall.sms.get(phone);

		// The wrong code can never equal the real one: if the real code is 000000 it sends 111111,
		// otherwise 000000.
		reset(a, "found456", code.equals("000000") ? "111111" : "000000");
		assertTrue(HallHost.waitTip("验证码不对").contains("验证码错误"));
		Host.ok();
		reset(a, "found456", code);
		assertNotNull(HallHost.waitTip("找回成功"));
		Host.ok();
		Host.until("登录界面", 5000, () -> a.BACK_SERVICE instanceof LoginModeService);
		// login returns null only when the login succeeded.
		assertEquals(null, HallHost.login(a, phone, "found456"));
	}

	static void reset(LandlordActivity a, String password, String code) {
		HallHost.type(a, R.id.phone_inputpassword, password);
		HallHost.type(a, R.id.phone_inputpasswordagain, password);
		HallHost.type(a, R.id.phone_inputcode, code);
		a.findViewById(R.id.findpwd_fire).performClick();
	}
}
