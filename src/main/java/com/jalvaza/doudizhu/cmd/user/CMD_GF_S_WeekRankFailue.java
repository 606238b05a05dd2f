/*
 * Reads one failure message from a 128-byte wide-character slot and reports 128 bytes consumed
 * whatever the text's length; writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GF_S_WeekRankFailue extends CmdBase {
	
	public String failureMsg;

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		int index = dwBegin;
		failureMsg = Utility.wcharUnicodeBytesToString(recvData, index, 0);;
		index+=128;
		return index - dwBegin;
	}

}
