/*
 * Decodes a user's rank as a 4-byte user ID followed by a 2-byte rank, always 6 bytes; encoding
 * writes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GR_S_UserRank extends CmdBase {
	
	public int userID;
	public int rank;

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		return nIndex - nStartPos;
	}
	
	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		userID = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		rank = Utility.read2Byte(data, nIndex);
		nIndex += 2;
		
		return nIndex - nStartPos;
	}
}
