/*
 * Decodes a bind reply made of a 38-byte id slot and a 256-byte description slot, logs both
 * strings, and reports 294 bytes consumed; it sends nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GP_BindEmail extends CmdBase {
	private static final String TAG = "CMD_GP_BindEmail";
	
	public String szUID;
	public String szDescribeString;

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		int index = dwBegin;
		szUID = Utility.wcharUnicodeBytesToString(recvData, index, 0);;
		// The slot size, not the decoded text length, decides where the description starts.
		index+=38;
		
		szDescribeString = Utility.wcharUnicodeBytesToString(recvData, index, 0);;
		index+=256;
		
		AppUtils.writeLog(TAG, "szUID " + szUID + " szDescribeString " + szDescribeString);
		
		return index - dwBegin;
	}

}
