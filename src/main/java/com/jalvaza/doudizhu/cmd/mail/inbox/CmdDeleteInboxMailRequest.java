/*
 * Encodes a request naming a user UID and a mail ID to delete as a 44-byte record. The reading
 * side does nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail.inbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdDeleteInboxMailRequest extends CmdBase {
	private static final String TAG = "CmdDeleteInboxMailRequest";
	public String dwUserID;// 乐玩UID
	public long dwMailID;// 邮件ID

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;

		Utility.stringToWcharUnicodeBytes(this.dwUserID, buffer, position);
		position += 40;
		// The mail ID goes in a 4-byte field right after the 40-byte UID slot, giving the 40 + 4 =
		// 44 bytes returned.
		Utility.write4byte(buffer, dwMailID, position);
		position += 4;
		print(buffer);

		return position - bufferStartPosition;

	}

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {

		return 0;
	}

	private void print(byte[] buffer) {
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "用户ID = " + dwUserID);
		AppUtils.writeLog(TAG, "邮件ID = " + dwMailID);

	}
}
