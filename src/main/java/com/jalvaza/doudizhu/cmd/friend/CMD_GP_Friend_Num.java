/*
 * Decodes the friend count reply, a single 4-byte value at pos.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GP_Friend_Num extends CmdBase {
	private String TAG = "CMD_GP_Friend_Num";
	public int nNum; // 好友数量;

	public CMD_GP_Friend_Num() {

	}

	public CMD_GP_Friend_Num(byte[] data, int pos) {
		super(data, pos);
	}

	/**
	 * Logs the whole buffer as hex, then reads the count from the first 4 bytes and returns 4.
	 */
	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		AppUtils.writeLog(TAG, Utility.bytesToHexString(bytes));
		nNum = Utility.read4Byte(bytes, nIndex);
		nIndex += 4;
		return nIndex - pos;
	}

	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}
}
