/*
 * Parses the outbox total-count reply, reading one 4-byte value into dwRecordCount and returning
 * 4.
 */
package com.jalvaza.doudizhu.cmd.mail.outbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdOutboxMailListNumResponse extends CmdBase {

	private static final String TAG = "CmdOutboxMailListNumResponse";

	/** 邮件数量 */
	public long dwRecordCount;

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		int nInputPos = offset;

		dwRecordCount = Utility.read4Byte(buf, nInputPos);
		nInputPos += 4;

		print(buf);

		return nInputPos - offset;
	}

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;

		// Nothing is written, so the return is 0, but the log still dumps the full buffer and
		// whatever dwRecordCount currently holds.
		print(buf);

		return nInputPos - offset;
	}

	private void print(byte[] buf) {
		AppUtils.writeLog(TAG, "请求MAil数据 = " + Utility.bytesToHexString(buf));
		AppUtils.writeLog(TAG, "邮件总数 = " + dwRecordCount);
	}

}
