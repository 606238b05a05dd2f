/*
 * Sends dwUserID, which the caller sets first, as a 4-byte value at dwBegin and returns 4; reading
 * consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGRUserInfo extends CmdBase {
	public long		dwUserID;				    //用户 I D

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		Utility.write4byte(sendData, dwUserID, dwBegin);
		return 4;
	}

}
