/*
 * Builds the request for the follow count: writeToByteArray puts the acting user's UID into one
 * 40-byte wide-char slot and reports 40 bytes, while reading consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

// 获取关注人数包
public class CMD_GP_Count_FriendNum extends CmdBase {
	private static final String TAG = "CMD_GP_Count_FriendNum";
	public String szUserID; // 执行人UID

	public CMD_GP_Count_FriendNum() {

	}

	public CMD_GP_Count_FriendNum(byte[] data, int pos) {
		super(data, pos);
	}

	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}

	/**
	 * Returns 40 whatever the UID length, because the slot size is fixed.
	 */
	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		Utility.stringToWcharUnicodeBytes(szUserID, bytes, nIndex);
		nIndex += 40;

		return nIndex - pos;

	}
}
