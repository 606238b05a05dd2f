/*
 * Carries a table's lock and play-status bytes; read and write transfer nothing and return 0, so
 * both fields change only by direct assignment.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;

public class tagTableStatus extends CmdBase {
	public byte cbTableLock; 	    //桌子锁定标识
	public byte cbPlayStatus; 	    //游戏进程标识

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {

		return 0;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {

		return 0;
	}
}
