/*
 * Encodes a mail deletion request in 9 bytes: the mail ID and the user ID as 4-byte values, then
 * one operation-type byte.
 */
package com.jalvaza.doudizhu.cmd.mail.system;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdDeleteMailRequest extends CmdBase {

	public long dwMailID; // 邮件id
	public long dwUserID; // 操作用户id
	public byte cbOpMailType; // 操作类型

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		Utility.write4byte(buf, dwMailID, nInputPos);
		nInputPos += 4;
		Utility.write4byte(buf, dwUserID, nInputPos);
		nInputPos += 4;
		// Stored as a raw byte with no conversion; the caller's buffer must reach offset + 9.
		buf[nInputPos] = cbOpMailType;
		nInputPos += 1;
		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		return 0;
	}

}
