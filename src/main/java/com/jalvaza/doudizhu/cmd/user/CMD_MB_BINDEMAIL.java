/*
 * Sends szUID as wide characters in a 38-byte slot and returns 38 whatever the string's length;
 * reading consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_MB_BINDEMAIL extends CmdBase {
	private static final String TAG = "CMD_MB_BINDEMAIL";
	public String szUID;

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		int index = dwBegin;
		// The label says szEmail, but the value logged is szUID.
		AppUtils.writeLog(TAG, "szEmail = "+szUID+"  index = "+index);
		Utility.stringToWcharUnicodeBytes(szUID, sendData, index);
		index+=38;
		AppUtils.writeLog(TAG, "data = "+Utility.bytesToHexString(sendData)+"  index = "+index);
		return index - dwBegin;
	}

}
