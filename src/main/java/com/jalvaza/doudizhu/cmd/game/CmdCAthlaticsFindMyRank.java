/*
 * Encodes a rank lookup request as just the 4-byte userId, which must be set before writing;
 * decoding reads nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdCAthlaticsFindMyRank extends CmdBase {

	public int userId;
	
	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nSize = offset;
		Utility.write4byte(buf, userId, nSize);
		nSize += 4;
		return nSize - offset;
	}

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		return 0;
	}

	
}
