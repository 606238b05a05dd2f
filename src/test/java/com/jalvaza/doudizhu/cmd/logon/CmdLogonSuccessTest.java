package com.jalvaza.doudizhu.cmd.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 100/100 登录成功: 按协议 256 字节布局写出, 客户端读回。 */
@RunWith(RobolectricTestRunner.class)
public class CmdLogonSuccessTest {

	@Test
	public void readsLogonSuccessAsServerWritesIt() {
		byte[] b = new byte[256];
		Utility.write2byte(b, 30, 0);
		b[2] = 0;
		Utility.write4byte(b, 10001, 3);
		Utility.write4byte(b, 20002, 7);
		Utility.write4byte(b, 350, 11);
		Utility.write4byte(b, 123456789L, 15);
		Utility.stringToWcharUnicodeBytes("玩家甲", b, 19);
		Utility.stringToWcharUnicodeBytes("U-10001", b, 83);
		Utility.stringToWcharUnicodeBytes("http://host/f.png", b, 121);
		b[249] = 1;
		b[250] = 2;
		Utility.write4byte(b, 88, 252);

		CmdLogonSuccess cmd = new CmdLogonSuccess();
		assertEquals(256, cmd.readFromByteArray(b, 0));
		UserEntity u = cmd.userEntity;
		assertSame(u, CacheHoder.USERINFO);
		assertEquals(30, u.face);
		assertEquals(0, u.sex);
		assertEquals(10001, u.uid);
		assertEquals(20002, u.dwGameID);
		assertEquals(350, u.dwExperience);
		assertEquals(123456789L, u.score);
		assertEquals("玩家甲", u.uname);
		assertEquals("U-10001", u.szUserUID);
		assertEquals("http://host/f.png", u.szFaceAddr);
		assertEquals(1, u.isUpdateInfo);
		assertEquals(2, u.wFrom);
		assertEquals(88, u.lMatchScore);
	}
}
