/*
 * Reads the end-of-list message for the outbox listing, which carries one 4-byte count; the send
 * direction writes nothing.
 */
package com.jalvaza.doudizhu.cmd.mail.outbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 邮件列表发送完成处理
 */
public class CmdOutboxMailListFinishResult extends CmdBase {

	private static final String TAG = "CmdOutboxMailListFinishResult";
	/** 邮件数量 */
	public long nNum;

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		int nInputPos = offset;

		// Consumes exactly 4 bytes, so the method returns 4; print then logs the whole buffer, not
		// only those bytes.
		nNum = Utility.read4Byte(buf, nInputPos);
		nInputPos += 4;

		print(buf);

		return nInputPos - offset;
	}

	private void print(byte[] buf) {
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(buf));
		AppUtils.writeLog(TAG, "收件箱数量 = " + nNum);
	}

}
