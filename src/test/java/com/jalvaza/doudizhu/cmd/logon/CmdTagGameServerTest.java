/*
 * Feeds two 175-byte room records to CmdTagGameServer the way a caller walks a list, adding each
 * returned length to the position. It checks that only the second record ends up in
 * CacheHoder.ROOMS, with its name intact.
 */
package com.jalvaza.doudizhu.cmd.logon;

import static org.junit.Assert.assertEquals;

import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.RoomsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** 101/101 房间列表: 每条 175 字节, 别的游戏的房间整条跳过, 后面的房间照常读出。 */
@RunWith(RobolectricTestRunner.class)
public class CmdTagGameServerTest {

	@Test
	public void roomOfAnotherGameIsSkippedWhole() {
		CacheHoder.ROOMS = new RoomsEntity();
		byte[] b = new byte[2 * 175];
		b[0] = 1; // 别的游戏
		// 999 split into a low byte and a high byte, stored little-endian in the second record's
		// first two bytes.
		b[175] = (byte) 999;
		b[176] = (byte) (999 >> 8);
		b[175 + 159] = 1; // 普通房间
		byte[] name = "新手场".getBytes(StandardCharsets.UTF_16LE);
		System.arraycopy(name, 0, b, 175 + 82, name.length);

		// 像 LoginModeService 那样逐条读, 位置加上每条读过的长度
		CmdTagGameServer cmd = new CmdTagGameServer();
		int index = 0;
		for (int i = 0; i < 2; i++) {
			// If a skipped record returned less than 175, the second read would start inside the
			// first record and the name check would fail.
			index += cmd.readFromByteArray(b, index);
		}
		assertEquals(1, CacheHoder.ROOMS.rooms.size());
		assertEquals("新手场", CacheHoder.ROOMS.rooms.get(0).szServerName);
	}
}
