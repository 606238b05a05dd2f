/*
 * Encodes szEmail as wide characters into a 64-byte slot at dwBegin and returns 64; it decodes
 * nothing, and szEmail must be assigned before writing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GP_ForgetPassword_Email extends CmdBase {
	private static final String TAG = "CMD_GP_ForgetPassword_Email";
	public String szEmail;

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		int index = dwBegin;
		AppUtils.writeLog(TAG, "szEmail = "+szEmail+"  index = "+index);
		Utility.stringToWcharUnicodeBytes(szEmail, sendData, index);
		index+=64;
		// Dumps the entire send buffer in hex, including bytes outside this slot.
		AppUtils.writeLog(TAG, "data = "+Utility.bytesToHexString(sendData)+"  index = "+index);
		return index - dwBegin;
	}

}
