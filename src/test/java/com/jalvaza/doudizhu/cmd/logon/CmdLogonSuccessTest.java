/*
 * Builds a 256-byte 100/100 logon-success buffer by hand and checks that CmdLogonSuccess reads
 * every field from its offset and reports 256 bytes consumed. put() copies strings as raw UTF-16LE
 * bytes into the zero-filled buffer.
 */
package com.jalvaza.doudizhu.cmd.logon;

import static org.junit.Assert.assertEquals;

import com.jalvaza.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** 100/100 登录成功: 按协议 256 字节布局写出 (小端, UTF-16LE), 客户端读回。 */
@RunWith(RobolectricTestRunner.class)
public class CmdLogonSuccessTest {

	@Test
	public void readsLogonSuccessAsServerWritesIt() {
		byte[] b = new byte[256];
		b[0] = 30;
		// uid, 游戏 ID, 经验, 金币: 各 4 字节, 低字节在前
		System.arraycopy(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 }, 0, b, 3, 16);
		put(b, 19, "玩家甲");
		put(b, 83, "U-10001");
		put(b, 121, "http://host/f.png");
		// Single bytes at 249, 250 and 252 must come back as isUpdateInfo, wFrom and lMatchScore;
		// sex is expected to be 0 because nothing sets it.
		b[249] = 1;
		b[250] = 2;
		b[252] = 88;

		CmdLogonSuccess cmd = new CmdLogonSuccess();
		assertEquals(256, cmd.readFromByteArray(b, 0));
		UserEntity u = cmd.userEntity;
		assertEquals(30, u.face);
		assertEquals(0, u.sex);
		assertEquals(0x04030201, u.uid);
		assertEquals(0x08070605, u.dwGameID);
		assertEquals(0x0C0B0A09, u.dwExperience);
		assertEquals(0x100F0E0DL, u.score);
		assertEquals("玩家甲", u.uname);
		assertEquals("U-10001", u.szUserUID);
		assertEquals("http://host/f.png", u.szFaceAddr);
		assertEquals(1, u.isUpdateInfo);
		assertEquals(2, u.wFrom);
		assertEquals(88, u.lMatchScore);
	}

	private static void put(byte[] b, int at, String s) {
		byte[] w = s.getBytes(StandardCharsets.UTF_16LE);
		// No terminator is written; the zero bytes already following the copy are what come after
		// the text.
		System.arraycopy(w, 0, b, at, w.length);
	}
}
