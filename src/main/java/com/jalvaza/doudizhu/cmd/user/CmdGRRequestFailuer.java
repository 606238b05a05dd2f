/*
 * Decodes a failure reply: a 4-byte code, then a description read with read(...) from a 512-byte
 * slot, 516 bytes in all; both values are logged.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGRRequestFailuer extends CmdBase {
	private static final String TAG = "CmdGRRequestFailuer";
	
	public long cbFailuerCode;
	/**
	 * Starts as an empty string rather than null, so it can be printed before any read.
	 */
	public String szDescribeString="";

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		int index = dwBegin;
		cbFailuerCode = Utility.read4Byte(recvData, index);
		AppUtils.writeLog(TAG, "cbFailuerCode = "+cbFailuerCode);
		index+=4;
		szDescribeString = (String) read(recvData, index, 0, 8);
		AppUtils.writeLog(TAG, "szDescribeString = "+szDescribeString);
		// Advances by the full slot regardless of the length of the text read.
		index+=512;
		return index - dwBegin;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {

		return 0;
	}

}
