/*
 * Encodes a mark-as-read request as the mail ID and then the user ID, 4 bytes each, and returns 8.
 * It logs both IDs after writing and parses nothing.
 */
package com.jalvaza.doudizhu.cmd.mail.system;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 用来设置为已阅读状态的方法
 */
public class CmdMailReadedRequest extends CmdBase {

	private static final String TAG = "CmdMailReadedRequest";
	public long dwMailID; // 邮件id 4
	public long dwUserID; // 用户id 4

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		Utility.write4byte(buf, dwMailID, nInputPos);
		nInputPos += 4;
		Utility.write4byte(buf, dwUserID, nInputPos);
		nInputPos += 4;

		// The log shows the field values, not the encoded bytes.
		printLog();
		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		return 0;
	}
	
	private void printLog()
	{
		AppUtils.writeLog(TAG, "邮件ID = "+dwMailID);
		AppUtils.writeLog(TAG, "用户ID  = "+dwUserID);
	}

}
