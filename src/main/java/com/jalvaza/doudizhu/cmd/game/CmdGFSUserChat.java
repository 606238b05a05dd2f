/*
 * Decodes an incoming chat message: a 14-byte header of length, color, sender and target IDs, then
 * the text. Every field is logged once parsing finishes. Encoding writes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGFSUserChat extends CmdBase {
	private static final String TAG = "CmdGFSUserChat";

	public int wChatLength;
	public long dwChatColor;
	public long dwSendUserID;
	public long dwTargetUserID;
	public String szChatString;

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nSize = nStartPos;
		wChatLength = Utility.read2Byte(data, nSize);
		nSize += 2;
		dwChatColor = Utility.read4Byte(data, nSize);
		nSize += 4;
		dwSendUserID = Utility.read4Byte(data, nSize);
		nSize += 4;
		dwTargetUserID = Utility.read4Byte(data, nSize);
		nSize += 4;
		// The text is decoded without using wChatLength; that length only decides how far the
		// offset moves.
		szChatString = Utility.wcharUnicodeBytesToString(data, nSize, 0);
		// Skips wChatLength + 1 two-byte units, e.g. wChatLength 5 skips 12 bytes, making the
		// total consumed 14 + 12 = 26.
		nSize += (wChatLength + 1) * 2;

		printLog(data);
		return nSize - nStartPos;
	}

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nSize = nStartPos;
		return nSize - nStartPos;
	}

	/**
	 * Logs the entire buffer and each parsed field; it is called after parsing, so the fields
	 * already hold this message's values.
	 */
	private void printLog(byte[] data) {
		AppUtils.writeLog(TAG, "接收聊天数据 = " + Utility.bytesToHexString(data));
		AppUtils.writeLog(TAG, "接收聊天数据：信息长度 = " + wChatLength);
		AppUtils.writeLog(TAG, "接收聊天数据：信息颜色= " + dwChatColor);
		AppUtils.writeLog(TAG, "接收聊天数据：发送用户ID = " + dwSendUserID);
		AppUtils.writeLog(TAG, "接收聊天数据：目标用户ID = " + dwTargetUserID);
		AppUtils.writeLog(TAG, "接收聊天数据：聊天信息= " + szChatString);
	}
}
