/*
 * Writes the room logon request with CmdGRLogonMobile and checks its bytes: 147 bytes written, 2
 * at offset 6, and, with isWeiBo set, the UTF-16LE text weibo from offset 15.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import static org.junit.Assert.assertEquals;

import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.RoomEntity;
import com.jalvaza.entity.RoomsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** 进房间的手机登录请求: 设备类型和微博登录的标记都要留在发出的字节里。 */
@RunWith(RobolectricTestRunner.class)
public class CmdGRLogonMobileTest {

	@Test
	public void deviceTypeAndWeiboMarkStayInTheRequest() {
		// One room with wKindID 999 and a password are placed in CacheHoder, giving the request
		// the inputs it reads.
		CacheHoder.ROOMS = new RoomsEntity();
		RoomEntity room = new RoomEntity();
		room.wKindID = 999;
		CacheHoder.ROOMS.rooms.add(room);
		CacheHoder.PASSWORD = "abc";
		byte[] b = new byte[1024];
		assertEquals(147, new CmdGRLogonMobile().writeToByteArray(b, 0));
		assertEquals("设备类型", 2, b[6]);

		CacheHoder.isWeiBo = true;
		CacheHoder.WEIBO_PSW = "pw";
		// Written again over the same buffer; the 10 bytes from offset 15 are five UTF-16LE
		// characters.
		new CmdGRLogonMobile().writeToByteArray(b, 0);
		assertEquals("weibo", new String(b, 15, 10, StandardCharsets.UTF_16LE));
	}
}
