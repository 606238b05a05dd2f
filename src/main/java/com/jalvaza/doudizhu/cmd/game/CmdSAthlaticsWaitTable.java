/*
 * Decodes a single two-byte waiting-table value from the server; writing is a no-op.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdSAthlaticsWaitTable extends CmdBase {

	public short waitTable; //待命桌子

	public CmdSAthlaticsWaitTable() {
	}

	@Override
	public int writeToByteArray(byte[] Data, int nIndex) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] Data, int nIndex){
		int nBeginIndex = nIndex;
		// The cast to short keeps the low 16 bits; two bytes are consumed in total.
		waitTable = (short)Utility.read2Byte(Data, nIndex);
		nIndex += 2;
		return nIndex - nBeginIndex;
	}
}
