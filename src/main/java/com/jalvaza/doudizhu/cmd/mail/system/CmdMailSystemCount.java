/*
 * Parses the system mail counts reply into unread and total counts, consuming 8 bytes; the send
 * direction writes nothing.
 */
package com.jalvaza.doudizhu.cmd.mail.system;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 系统消息数量
 */
public class CmdMailSystemCount extends CmdBase {

	private static final String TAG = "CmdMailSystemCount";
	
	public int lCount; // 未读过数量
	public int lCountTotal; // 总数量

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		// Each count sits in a 4-byte slot, but read2Byte reads only its first two bytes. The
		// cursor still moves by 4, so the second count starts at offset + 4.
		lCount = Utility.read2Byte(buf, nInputPos);
		nInputPos += 4;
		lCountTotal = Utility.read2Byte(buf, nInputPos);
		nInputPos += 4;
		printLog(buf);
		return nInputPos - offset;
	}
	
	private void printLog(byte[] buf)
	{
		AppUtils.writeLog(TAG, "系统信息条数：");
		AppUtils.writeLog(TAG, "数量data = "+Utility.bytesToHexString(buf));
		AppUtils.writeLog(TAG, "未读数量 = "+lCount);
		AppUtils.writeLog(TAG, "总数量 = "+lCountTotal);
	}

}
