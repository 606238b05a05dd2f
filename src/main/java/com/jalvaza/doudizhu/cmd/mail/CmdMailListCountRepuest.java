/*
 * Serializes a request carrying one user UID into an outgoing buffer. The class only writes; its
 * read side consumes nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/** * 消息列表数量请求数据 */
public class CmdMailListCountRepuest extends CmdBase {

	private static final String TAG = "CmdMailListCountRepuest";
	// 乐玩UID
	public String szuid;

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;
		Utility.stringToWcharUnicodeBytes(this.szuid, buffer, position);
		// The UID takes a fixed 40-byte slot whatever its length, so the method always reports 40
		// bytes written.
		position += 40;
		printLog(buffer);
		return position - bufferStartPosition;
	}

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {
		return 0;
	}

	private void printLog(byte[] buffer) {
		AppUtils.writeLog(TAG, "信息条数：");
		AppUtils.writeLog(TAG, "数量data = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "乐玩UID = " + this.szuid);

	}
}
