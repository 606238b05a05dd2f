/*
 * Encodes a mail count request as the user ID in 4 bytes; nothing is read back, so
 * readFromByteArray returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail.system;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdMailCountRequest extends CmdBase {

	public long dwUserId;

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;
		Utility.write4byte(buf, dwUserId, nInputPos);
		nInputPos += 4;
		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		return 0;
	}

}
