/*
 * Decodes a ranking entry of 70 bytes: a 4-byte score, a 2-byte rank and a name field. Encoding
 * writes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GR_S_MatchRank extends CmdBase {
	
	public int score;
	public int rank;
	public String name;

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		return nIndex - nStartPos;
	}
	
	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		score = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		rank = Utility.read2Byte(data, nIndex);
		nIndex += 2;
		name = Utility.wcharUnicodeBytesToString(data, nIndex, 0);
		// The name sits in a fixed 32-unit, 64-byte field, and the offset moves past the whole
		// field whatever length the decoded name has.
		nIndex += 32*2;
		
		return nIndex - nStartPos;
	}
}
