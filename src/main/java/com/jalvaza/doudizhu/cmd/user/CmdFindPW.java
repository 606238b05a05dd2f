/*
 * Encodes a password-reset request as three consecutive wide-character slots, password (66 bytes),
 * verify code (14) and mobile number (24), and returns 104.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdFindPW extends CmdBase {
	private static final String TAG = "CmdFindPW";
	public String szPassWord;
	public String szVerify;
	public String szMobile;


	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		// The slot order is fixed, so the fields start at offsets 0, 66 and 80 from dwBegin.
		int index = dwBegin;
		// The password value is masked in this log line; only its offset is printed.
		AppUtils.writeLog(TAG, "szPassWord = ***  index = "+index);
		Utility.stringToWcharUnicodeBytes(szPassWord, sendData, index);
		index+=66;
		
		AppUtils.writeLog(TAG, "szVerify = "+szVerify+"  index = "+index);
		Utility.stringToWcharUnicodeBytes(szVerify, sendData, index);
		index+=14;
		
		AppUtils.writeLog(TAG, "szMobile = "+szMobile+"  index = "+index);
		Utility.stringToWcharUnicodeBytes(szMobile, sendData, index);
		index+=24;
		
		// 数据中含有密码，不输出其内容
		AppUtils.writeLog(TAG, "index = "+index);
		return index - dwBegin;
	}

}
