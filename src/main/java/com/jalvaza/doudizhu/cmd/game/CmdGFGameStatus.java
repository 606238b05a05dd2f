/*
 * Decodes two bytes, the game status and then the look-on flag; encoding writes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;

public class CmdGFGameStatus extends CmdBase {
	
	public int nGameStatus;
	public int nAllowLookon;

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nSize = nStartPos;
		// The signed byte widens to int, so a value above 127 arrives negative.
		nGameStatus = data[nSize];
		nSize++;
		
		nAllowLookon = data[nSize];
		nSize++;
			
		return nSize - nStartPos;
	}

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		return 0;
	}

}
