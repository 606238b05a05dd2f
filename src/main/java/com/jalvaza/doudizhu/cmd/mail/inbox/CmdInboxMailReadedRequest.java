/*
 * Encodes a request marking one mail as read: the user UID in a 40-byte slot followed by a 4-byte
 * mail ID, 44 bytes in all. Reading consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.mail.inbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdInboxMailReadedRequest extends CmdBase {
	private static final String TAG = "CmdInboxMailReadedRequest";
	public String dwUserID;// 乐玩UID

	public long dwMailID;// 邮件ID

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;

		Utility.stringToWcharUnicodeBytes(this.dwUserID, buffer, position);
		position += 40;
		// The mail ID must follow the UID slot at offset 40, and the 44 returned is 40 + 4.
		Utility.write4byte(buffer, dwMailID, position);
		position += 4;
		printLog(buffer);

		return position - bufferStartPosition;

	}

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {

		return 0;
	}

	private void printLog(byte[] buffer) {
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "邮件ID = " + dwMailID);
		AppUtils.writeLog(TAG, "用户ID  = " + dwUserID);

	}
}
