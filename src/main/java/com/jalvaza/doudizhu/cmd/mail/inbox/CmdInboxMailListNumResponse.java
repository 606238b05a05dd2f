/*
 * Decodes an inbox count reply of two 4-byte values into the record count and the unread count.
 * writeToByteArray adds no bytes; it only logs and returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail.inbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 返回收邮件数量
 * */
public class CmdInboxMailListNumResponse extends CmdBase {
	private static final String TAG = "CmdInboxMailListNumResponse";
	public long dwNewCount; // 未读数量
	public long dwRecordCount; // 消息数量

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;

		// The wire order is total record count first, then unread count, which is the reverse of
		// the field declarations. Swapping these reads would mix up the two values.
		this.dwRecordCount = Utility.read4Byte(buffer, position);
		position += 4;
		this.dwNewCount = Utility.read4Byte(buffer, position);
		position += 4;

		print(buffer);
		return position - bufferStartPosition;
	}

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;

		print(buffer);
		return position - bufferStartPosition;
	}

	private void print(byte[] buffer) {
		AppUtils.writeLog(TAG, "请求MAil数据 = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "邮件总数 = " + this.dwRecordCount);
		AppUtils.writeLog(TAG, "未读数量 = " + this.dwNewCount);

	}
}
