/*
 * Encodes a mail page request as a 4-byte user ID followed by a 2-byte page number, 6 bytes in
 * all.
 */
package com.jalvaza.doudizhu.cmd.mail.system;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdMailMessageRequest extends CmdBase {

	private static final String TAG = "CmdRequestMailMessage";
	public long dwUserId; // 用户id
	public int wPage; // 第几页消息列表

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		Utility.write4byte(buf, dwUserId, nInputPos);
		nInputPos += 4;
		Utility.write2byte(buf, wPage, nInputPos);
		nInputPos += 2;

		// Dumps the whole buffer, so bytes beyond the 6 written here also appear in the log.
		AppUtils.writeLog(TAG, "请求MAil数据 = " + Utility.bytesToHexString(buf)); // 打印输出

		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		return 0;
	}
}
