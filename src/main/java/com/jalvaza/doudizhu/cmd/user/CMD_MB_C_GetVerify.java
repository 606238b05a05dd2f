/*
 * Sends szPhoneNum encoded as wide characters into a 24-byte slot and returns 24; reading consumes
 * nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 获取手机验证码
 */
public class CMD_MB_C_GetVerify extends CmdBase {
	private static final String TAG = "CMD_MB_C_GetVerify";
	public String szPhoneNum;		//手机号码

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		int index = dwBegin;
		// szPhoneNum must be assigned before writing.
		Utility.stringToWcharUnicodeBytes(szPhoneNum, sendData, index);
		index+=24;
		return index - dwBegin;
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		return 0;
	}

}
