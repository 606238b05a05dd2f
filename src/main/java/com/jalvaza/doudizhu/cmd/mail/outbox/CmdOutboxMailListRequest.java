/*
 * Builds the outbox page request: the user ID in a 40-byte string slot, followed by the page
 * number and page size as 4-byte values, 48 bytes in all. readFromByteArray consumes nothing and
 * returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail.outbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 发送已发送邮件信息请求协议
 */
public class CmdOutboxMailListRequest extends CmdBase {

	private static final String TAG = "CmdReceiveMailListRequest";
	/** 请求收件箱的uid */
	public String dwUserId;
	/** 收件箱页数 */
	public long nPage;
	/** 收件箱中邮件展示数量 */
	public long nNum;

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		// UID以宽字符写入，占40字节
		Utility.stringToWcharUnicodeBytes(dwUserId, buf, nInputPos);
		nInputPos += 40;
		// nPage and nNum are long fields, but each takes only 4 bytes here.
		Utility.write4byte(buf, nPage, nInputPos);
		nInputPos += 4;
		Utility.write4byte(buf, nNum, nInputPos);
		nInputPos += 4;

		// Logs after writing, so the hex dump shows the encoded request.
		print(buf);

		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		return 0;
	}

	private void print(byte[] buf) {
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(buf));
		AppUtils.writeLog(TAG, "收件箱UID = " + dwUserId);
		AppUtils.writeLog(TAG, "收件箱页数 = " + nPage);
		AppUtils.writeLog(TAG, "收件箱每页显示的数量 = " + nNum);
	}

}
