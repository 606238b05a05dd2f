/*
 * Each test sets the notice fields on standin.Hall before launching, then opens the notice from
 * the menu. The first test checks that the \r\n separators become \n in the popup. The second ends
 * the notice with a title line and a trailing \r\n, and checks that this last title still shows.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertTrue;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;

import standin.Hall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 公告: 主菜单的公告按钮弹出服务器上的公告 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallNoticeTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void noticeShowsTheServersText() throws Exception {
		Hall.noticeTitle = "维护公告";
		Hall.notice = "1.停机维护\r\n今晚 22:00 至 23:00 停机维护。";
		LandlordActivity a = HallHost.menu();
		a.findViewById(R.id.announcement).performClick();
		Host.until("公告", 10000, () -> HallHost.popup().contains("维护公告"));
		// Passing the popup text as the message shows what was displayed if the check fails.
		assertTrue(HallHost.popup(), HallHost.popup().contains("1.停机维护\n今晚 22:00 至 23:00 停机维护。"));
	}

	@Test
	public void noticeEndingWithATitleLineShowsThatTitle() throws Exception {
		Hall.notice = "1.停机维护\r\n今晚停机。\r\n2.补偿\r\n";
		LandlordActivity a = HallHost.menu();
		a.findViewById(R.id.announcement).performClick();
		Host.until("公告", 10000, () -> HallHost.popup().contains("2.补偿"));
	}
}
