/*
 * Decodes one table's status in 4 bytes: a 2-byte table ID, then a lock byte and a play-status
 * byte stored in the preallocated TableStatus object.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGRTableStatus extends CmdBase{
	public int nTableID;
	/**
	 * Created once per command, so every read overwrites this same tagTableStatus instance; copy
	 * it to keep an earlier state.
	 */
	public tagTableStatus TableStatus = new tagTableStatus();
	
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		int nOffset = offset;
		
		nTableID = Utility.read2Byte(data, nOffset);
		nOffset += 2;
		TableStatus.cbTableLock = data[nOffset];
		nOffset++;
		TableStatus.cbPlayStatus = data[nOffset];
		nOffset++;
				
		return nOffset - offset;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		return 0;
	}

}
