/*
 * Drives the hall's message centre through one long scenario in which each phase depends on the
 * server state the previous phase left behind. The welcome mail is read, then deleted, then a
 * message is sent and found in the outbox, and finally a self-addressed letter appears in the
 * inbox. The helpers centre, row, close and list all act on whatever popup HallHost.popupView
 * returns, so they must be used in order: centre opens the popup, row clicks one of its lines, and
 * close backs out until no popup is left.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.SendAndReceiverDataUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.RoomService;
import com.jalvaza.entity.SendMessageEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 消息中心: 未读数角标, 中心列表, 系统邮件列表和内容, 读过后服务器记为已读, 删除后服务器上不再有; 发送消息后发件箱里有这封信, 收件箱列出给玩家的信 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallMailTest {
	/**
	 * JUnit applies a rule only if the field is public; every test here runs under the rule
	 * returned by HallHost.standIn.
	 */
	@Rule
	public final TestRule standIn = HallHost.standIn();

	@Test
	public void mailCentre() throws Exception {
		LandlordActivity a = HallHost.menu();
		RoomService hall = HallHost.hall(a);
		TextView badge = (TextView) hall.view.findViewById(R.id.new_message_flag);
		// The badge becomes visible only once the unread count has arrived, so the test polls for
		// it rather than asserting at once.
		Host.until("未读角标", 5000, () -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());

		// Each box shows two numbers as a/b; after one message is sent the outbox reads 0/1, so
		// the second number counts the messages held. The fourth row is the send action.
		assertEquals("系统消息  1/1\n收件箱  0/0\n发件箱  0/0\n发送消息", centre(a).trim());
		row(0);
		Host.until("邮件列表", 10000, () -> HallHost.popup().contains("欢迎来到斗地主"));
		// Clicking the first mail opens its content view inside the same popup.
		list().performItemClick(list().getChildAt(0), 0, 0);
		Host.pump(1000);
		TextView body = (TextView) HallHost.popupView().findViewById(R.id.system_message_content_show);
		// Checks that the text is there and also that its container is visible, because the text
		// alone does not prove it is displayed.
		assertTrue(body.getText().toString().startsWith("欢迎来到斗地主") && ((View) body.getParent()).getVisibility() == View.VISIBLE);
		close(a);
		// close refetches the unread count, so the badge turning GONE shows that the server now
		// counts the mail as read.
		assertEquals("读过后服务器上没有未读邮件", View.GONE, badge.getVisibility());

		centre(a);
		row(0);
		// The delete button on the first row exists only after the list has been filled from the
		// server.
		Host.until("邮件列表", 10000, () -> list().getChildAt(0).findViewById(R.id.system_message_delete) != null);
		list().getChildAt(0).findViewById(R.id.system_message_delete).performClick();
		Host.pump(200);
		View sure = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
		// The confirm view is triggered by dispatching an ACTION_UP event at (0,0) rather than by
		// performClick.
		sure.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Host.until("删除成功", 10000, () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		close(a);
		// 中心列表按关闭时重新取的邮件数决定是否去取列表: 等到回复
		Host.until("删除后的邮件数", 10000, () -> CacheHoder.systemMessageCountTotal == 0);
		centre(a);
		row(0);
		Host.pump(1000);
		// With the only mail deleted, the system list has no text left.
		assertEquals("删除后服务器上没有邮件", "", HallHost.popup().trim());
		close(a);

		centre(a);
		// Clicking row 3 is followed by a success toast without any further input.
		row(3);
		Host.until("发送成功", 10000, () -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		close(a);
		// As after deleting, the outbox count is refreshed on close and must arrive before the
		// centre is reopened.
		Host.until("发送后的发件箱数", 10000, () -> CacheHoder.outboxMessageCountTotal == 1);
		assertTrue("发件箱里有这封信", centre(a).contains("发件箱  0/1"));
		row(2);
		// The outbox list is recognised by the string 100000000000000001 appearing in its text.
		Host.until("发件箱的信", 10000, () -> HallHost.popup().contains("100000000000000001"));
		assertFalse("发件箱的回复收完后进度框关闭", CacheHoder.myDialog.isShowing());
		close(a);

		// 服务器上有一封给玩家的信 (玩家写给自己): 收件箱列出发信人的昵称和内容; 之后再打开是中心列表
		SendMessageEntity letter = new SendMessageEntity();
		// Sender and receiver are both the logged-in player, so the letter lands in the player's
		// own inbox.
		letter.setDwUserIDFrom(CacheHoder.USERINFO.szUserUID);
		letter.setDwUserIDTo(CacheHoder.USERINFO.szUserUID);
		letter.setSzContent("今晚八点比赛见");
		// The letter is sent directly through SendAndReceiverDataUtils with a main-looper Handler,
		// bypassing the UI.
		SendAndReceiverDataUtils.instance().sendMessage(new Handler(Looper.getMainLooper()), letter);
		Host.pump(1000);
		centre(a);
		row(1);
		// An inbox row shows the sender's trimmed nickname followed by two spaces, and the
		// content.
		Host.until("收件箱的信", 10000, () -> HallHost.popup().contains(CacheHoder.USERINFO.uname.trim() + "  ") && HallHost.popup().contains("今晚八点比赛见"));
		close(a);
		assertTrue(centre(a).trim().startsWith("系统消息"));
	}

	/** 打开消息中心, 返回中心列表的文字 */
	static String centre(LandlordActivity a) {
		// room_msg opens the centre; the 500 ms pump lets the popup appear before its text is
		// read.
		a.findViewById(R.id.room_msg).performClick();
		Host.pump(500);
		return HallHost.popup();
	}

	/** 点消息中心列表的一行 */
	static void row(int i) {
		// Passes i as both the position and the id; the 1000 ms pump gives the chosen list time to
		// load or the content view time to open.
		list().performItemClick(list().getChildAt(i), i, i);
		Host.pump(1000);
	}

	/** 关闭消息中心 (内容页先回到列表); 关闭时程序重新取未读数 */
	static void close(LandlordActivity a) {
		// Each back press goes up one level, so the loop repeats until no popup is left. The pump
		// after each press gives the dismiss and any count refresh time to run.
		while (HallHost.popupView() != null) {
			HallHost.popupView().findViewById(R.id.message_back).performClick();
			Host.pump(1000);
		}
	}

	/**
	 * Returns null when no popup is showing, so callers must use it only while the centre is open.
	 */
	static ListView list() {
		View v = HallHost.popupView();
		return v == null ? null : (ListView) v.findViewById(R.id.message_listview);
	}
}
