/*
 * Builds the request for the fan count: writeToByteArray puts the acting user's UID into one
 * 40-byte wide-char slot and reports 40 bytes, while reading consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

// 获取粉丝人数包
public class CMD_GP_Count_FansNum extends CmdBase {
	private static final String TAG = "CMD_GP_Count_FansNum";
	public String szUserID; // 执行人UID

	public CMD_GP_Count_FansNum() {

	}

	public CMD_GP_Count_FansNum(byte[] data, int pos) {
		super(data, pos);
	}

	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}

	/**
	 * The 40-byte step is fixed, so a short UID still takes the whole slot.
	 */
	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		Utility.stringToWcharUnicodeBytes(szUserID, bytes, nIndex);
		nIndex += 40;

		return nIndex - pos;

	}
}
