/*
 * Encodes an outgoing chat message: a 10-byte header of length, color and target user ID, then the
 * text. Decoding reads nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGFCUserChat extends CmdBase {
	private static final String TAG = "CmdGFCUserChat";
	
	public int wChatLength;
	public long dwChatColor;
	public long dwTargetUserID;
	public String szChatString;
	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nSize = nStartPos;
		Utility.write2byte(data, wChatLength, nSize);
		nSize +=2;
		Utility.write4byte(data, dwChatColor, nSize);
		nSize += 4;
		Utility.write4byte(data, dwTargetUserID, nSize);
		nSize += 4;
		Utility.stringToWcharUnicodeBytes(szChatString, data, nSize);
		// The offset grows by wChatLength, not by the text's encoded size. The returned size is
		// therefore 10 + wChatLength, so the caller must set wChatLength to the number of bytes
		// the text occupies.
		nSize += wChatLength;
		
		AppUtils.writeLog(TAG, "发送聊天数据 = " + Utility.bytesToHexString(data));
		AppUtils.writeLog(TAG, "发送聊天数据长度 = " + data.length);
		return nSize - nStartPos;
	}

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nSize = nStartPos;
		return nSize - nStartPos;
	}

}
