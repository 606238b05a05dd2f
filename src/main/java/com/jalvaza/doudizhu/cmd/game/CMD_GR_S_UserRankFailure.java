/*
 * Decodes the failure message sent back for a rank request; encoding writes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GR_S_UserRankFailure extends CmdBase {

	public String strDescribe;
	
	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		strDescribe = Utility.wcharUnicodeBytesToString(data, nIndex, 0);
		// The text occupies a fixed field of 128 two-byte units, so 256 bytes are always consumed
		// whatever its decoded length.
		nIndex += 128*2;
		
		return nIndex - nStartPos;
	}
	
}
