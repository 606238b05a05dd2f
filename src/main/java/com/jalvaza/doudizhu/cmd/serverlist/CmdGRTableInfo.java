/*
 * Holds a table count and an array of table-status entries, but neither method reads or writes
 * bytes: both return 0 and the fields keep whatever a caller assigns.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;

public class CmdGRTableInfo extends CmdBase{
	public int nTableCount;
	public tagTableStatus[] TableStatusArray;
	
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		return 0;
	}

}
