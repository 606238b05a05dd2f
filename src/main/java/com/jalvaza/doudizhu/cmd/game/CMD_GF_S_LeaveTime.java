/*
 * Decodes one signed byte of remaining time; encoding writes nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;

public class CMD_GF_S_LeaveTime extends CmdBase{
	
	public byte leaveTime ;  

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		return nIndex - nStartPos;
	}
	
	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		leaveTime = data[nIndex];
		nIndex += 1;
		return nIndex - nStartPos;
	}
}
