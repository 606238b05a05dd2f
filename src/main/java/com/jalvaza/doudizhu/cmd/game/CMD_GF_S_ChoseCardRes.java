/*
 * Decodes a 4-byte score returned after a card choice; encoding writes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GF_S_ChoseCardRes extends CmdBase{
	
	public int score ;  

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		return nIndex - nStartPos;
	}
	
	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		// Consumes exactly 4 bytes, so the return is always 4.
		score = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		return nIndex - nStartPos;
	}
}
