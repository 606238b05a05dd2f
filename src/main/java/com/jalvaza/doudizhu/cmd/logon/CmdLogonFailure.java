/*
 * Decodes a logon failure reply into a 4-byte result code and a description string, logging both;
 * writeToByteArray writes nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdLogonFailure extends CmdBase {
    private String TAG = "CmdLogonFailure";
	public long lResultCode;
	public String szDescribeString;

	public String getSzDescribeString() {
		return szDescribeString;
	}

	@Override
	public int writeToByteArray(byte[] data, int nIndex) {
		return 0;
	}


	@Override
	public int readFromByteArray(byte[] data, int nIndex) {
		int nIndexBase = nIndex;
		// long 0
		lResultCode = Utility.read4Byte(data, nIndex);
        AppUtils.writeLog(TAG,"##############lResultCode "+lResultCode);
		nIndex += 4;
		// str 4

		szDescribeString = (String) read(data, nIndex, 0, 8);
        AppUtils.writeLog(TAG,"##############szDescribeString "+szDescribeString);

		// The description takes a fixed 256-byte slot whatever its decoded length, so the method
		// always returns 260 bytes consumed (4 for the code plus 256).
		nIndex += 512 / 2;
		return nIndex - nIndexBase;
	}

}
