/*
 * Decodes a rank reply: a 2-byte rank slot followed by a 12-byte wide-character start-time slot,
 * 14 bytes in all.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GF_S_TodayRank extends CmdBase {
	
	public short rank;
	public String starTime;

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		int index = dwBegin;
		// Only the low 16 bits of the value read4Byte returns survive the short cast, and index
		// moves past the 2-byte slot.
		rank = (short)Utility.read4Byte(recvData, index);
		index+=2;
		starTime = Utility.wcharUnicodeBytesToString(recvData, index, 0);;
		index+=12;
		return index - dwBegin;
	}

}
