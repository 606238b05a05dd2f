/*
 * First checks that a guest is refused the profile. It then registers, edits gender, birthday,
 * phone and face, saves, logs in again, and reads each field back. A last round saves the birth
 * year 2015 and checks it is kept as typed.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.RadioButton;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.LoginService;
import com.jalvaza.doudizhu.service.PlayerInfoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 个人资料: 游客得到 "请先登录"; 帐号用户改资料保存, 重新登录后服务器给回保存的资料 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallProfileTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void profileIsSavedOnTheServer() throws Exception {
		LandlordActivity a = HallHost.menu();
		a.findViewById(R.id.headbg).performClick();
		assertTrue(HallHost.waitTip("游客提示").contains("请先登录"));
		Host.ok();
		HallHost.register(a, "13800000001", "玩家0001", "secret1");

		a.findViewById(R.id.headbg).performClick();
		Host.until("个人资料", 10000, () -> a.BACK_SERVICE instanceof PlayerInfoService);
		((RadioButton) a.findViewById(R.id.man)).setChecked(true);
		HallHost.type(a, R.id.year_edit, "1985");
		HallHost.type(a, R.id.mooth_edit, "06");
		HallHost.type(a, R.id.day_edit, "15");
		HallHost.type(a, R.id.phone_inputcode, "13912345678");
		// On the profile page, clicking the head opens the face picker dialog. The pump lets its
		// grid lay out children before item 5 is clicked.
		a.findViewById(R.id.headbg).performClick();
		GridView faces = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewFace);
		Host.pump(200);
		faces.performItemClick(faces.getChildAt(5), 5, 5);
		// face_true confirms the choice; face index 5 is checked again after the re-login.
		ShadowDialog.getLatestDialog().findViewById(R.id.face_true).performClick();
		a.findViewById(R.id.save).performClick();
		assertTrue(HallHost.waitTip("保存结果").contains("资料修改成功"));
		Host.ok();
		Host.until("回到主菜单", 5000, () -> a.BACK_SERVICE instanceof LoginService);

		HallHost.loginScreen(a);
		// A null result from login means the login succeeded.
		assertEquals(null, HallHost.login(a, "13800000001", "secret1"));
		assertEquals(5, CacheHoder.USERINFO.face);
		a.findViewById(R.id.headbg).performClick();
		Host.until("个人资料", 10000, () -> a.BACK_SERVICE instanceof PlayerInfoService);
		assertTrue(((RadioButton) a.findViewById(R.id.man)).isChecked());
		// The month and day keep their leading zeros as typed, so the joined text must read
		// 1985-06-15.
		assertEquals("1985-06-15", HallHost.text(a, R.id.year_edit) + "-" + HallHost.text(a, R.id.mooth_edit) + "-" + HallHost.text(a, R.id.day_edit));
		assertEquals("13912345678", HallHost.text(a, R.id.phone_inputcode));

		// 2013 年以后的生日照样显示, 再保存也不被改掉
		HallHost.type(a, R.id.year_edit, "2015");
		a.findViewById(R.id.save).performClick();
		assertTrue(HallHost.waitTip("保存结果").contains("资料修改成功"));
		Host.ok();
		Host.until("回到主菜单", 5000, () -> a.BACK_SERVICE instanceof LoginService);
		a.findViewById(R.id.headbg).performClick();
		Host.until("个人资料", 10000, () -> a.BACK_SERVICE instanceof PlayerInfoService);
		assertEquals("2015", HallHost.text(a, R.id.year_edit));
	}
}
