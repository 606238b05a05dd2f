/*
 * Waits for the hall to report 20 baobi, then opens the shop, whose list must show five items. The
 * first item trades 1 baobi for 1000 gold: 10000 + 1000 = 11000 gold, and 20 - 1 = 19 baobi,
 * displayed as 19.0. The last item leads into a recharge whose payment fails, after which the
 * balance is checked back in the hall.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GamePropService;
import com.jalvaza.doudizhu.service.RoomService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 商城: 用宝币买金币, 两边余额都变; 宝币不够时转去充值, 充值订单付款未成功 (支付替身总是未支付),
 * 程序显示支付失败, 服务器上的宝币不变。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallShopTest {
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void buyGoldAndUnpaidRecharge() throws Exception {
		LandlordActivity a = HallHost.menu();
		RoomService hall = HallHost.hall(a);
		// baobi is cast to int for the comparison because its text form carries a decimal part.
		Host.until("大厅查到的宝币", 5000, () -> (int) CacheHoder.USERINFO.baobi == 20);
		a.findViewById(R.id.room_prop).performClick();
		Host.until("商城", 5000, () -> a.BACK_SERVICE instanceof GamePropService);
		ListView list = (ListView) a.findViewById(R.id.prop_list);
		Host.until("商品", 5000, () -> list.getChildCount() == 5);

		list.getChildAt(0).findViewById(R.id.buy).performClick();
		assertTrue(HallHost.waitTip("确认购买").contains("消耗1宝币购买1000金币"));
		Host.ok();
		Host.until("买到金币", 5000, () -> HallHost.text(a, R.id.user_score).equals("11000"));
		assertEquals("19.0", HallHost.text(a, R.id.user_baobi));

		// Item 4 leads to a recharge, since 19 baobi is not enough for it.
		list.getChildAt(4).findViewById(R.id.buy).performClick();
		Host.until("支付结果", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
		// Host.tip is used as the failure message, to show which tip was up instead.
		assertTrue(Host.tip(), paid.isShowing() && HallHost.text(paid.getWindow().getDecorView()).contains("支付失败"));
		paid.dismiss();
		a.findViewById(R.id.top_back).performClick();
		Host.until("回到大厅", 5000, () -> a.BACK_SERVICE == hall);
		// The pump lets the hall's refreshed balance arrive before checking that it stayed at 19.
		Host.pump(1000);
		assertEquals("未付的充值没有到账", 19, (int) CacheHoder.USERINFO.baobi);
	}
}
