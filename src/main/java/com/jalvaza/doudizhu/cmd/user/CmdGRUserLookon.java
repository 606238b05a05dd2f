/*
 * Sends a seat request as nTableID then nChairID, 2 bytes each, and returns 4; reading consumes
 * nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGRUserLookon extends CmdBase {
	public int		nTableID;					//想要加入的桌子
	public int		nChairID;					//想要加入的椅子

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		int index = dwBegin;
		
		Utility.write2byte(sendData, nTableID, index);
		index+=2;
		
		// The table is written first, so the chair lands at offset 2.
		Utility.write2byte(sendData, nChairID, index);
		index+=2;
		
		return index - dwBegin;
	}

}
