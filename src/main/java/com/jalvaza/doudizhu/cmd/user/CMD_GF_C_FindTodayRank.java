/*
 * Sends the current user's id as a 4-byte value taken from CacheHoder.USERINFO, which must be set
 * first; writing returns 4 and reading consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CMD_GF_C_FindTodayRank extends CmdBase {
	
	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		int index = dwBegin;
		Utility.write4byte(sendData, CacheHoder.USERINFO.uid, index);
		index+=4;
		return index - dwBegin;
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		return 0;
	}

}
