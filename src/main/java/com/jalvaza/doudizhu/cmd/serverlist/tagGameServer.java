/*
 * Command type with no fields whose read and write move no bytes and report 0 consumed or written.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;

//大厅协议的游戏ID协议


public class tagGameServer extends CmdBase {


	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		
		return 0;
	}

}
