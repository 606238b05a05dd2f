/*
 * Decodes a reply holding two 4-byte counts, total inbox messages and then unread messages, and
 * logs them. Writing produces nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail.inbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdInboxMailListFinishResult extends CmdBase {
	private static final String TAG = "CmdInboxMailListFinishResult";
	public long nNum; // 收件箱消息数量
	public long wNewCount; // 收件箱未读消息条数

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;

		
		return position - bufferStartPosition;
	}

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;
		this.nNum = Utility.read4Byte(buffer, position);
		position += 4;
		// Read order is fixed: the total count is at offset 0 and the unread count at offset 4, so
		// the method always consumes 8 bytes.
		this.wNewCount = Utility.read4Byte(buffer, position);
		position += 4;
		print(buffer);
		return position - bufferStartPosition;
	}

	private void print(byte[] buffer) {
		// The hex dump covers the whole buffer, not only the 8 bytes read.
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "收件箱数量 = " + nNum);
		AppUtils.writeLog(TAG, "收件箱未读消息数量= " + wNewCount);

	}
}
