/*
 * Decodes a logon failure: a 4-byte error code, followed by a description string that fills the
 * rest of the array.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/** 登录失败 **/
public class CmdGRLogonFailure extends CmdBase{
	public int lErrorCode;
	public String szDescribeString = "";
	
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		int nOffset = offset;
		
		lErrorCode = Utility.read4Byte(data, nOffset);
		nOffset += 4;
		szDescribeString = (String)read(data, nOffset, data.length - nOffset, 8);
		// The string runs to the end of data, so the method returns data.length - offset whatever
		// read produced.
		nOffset += (data.length - nOffset);

		return nOffset - offset;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		return 0;
	}

}
