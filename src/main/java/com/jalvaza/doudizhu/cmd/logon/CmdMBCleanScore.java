/*
 * Encodes a request holding only the user id: dwUserID is written as 4 bytes at the given offset
 * and logged, so writeToByteArray always returns 4, while readFromByteArray reads nothing and
 * returns 0.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdMBCleanScore extends CmdBase {
	private static final String TAG = "CmdMBCleanScore";
	public long dwUserID;

	@Override
	public int writeToByteArray(byte[] data, int nIndex) {

		int nIndexBase = nIndex;
		Utility.write4byte(data, dwUserID, nIndex);
		nIndex += 4;
		AppUtils.writeLog(TAG, "dwUserID = " + dwUserID);
		return nIndex - nIndexBase;

	}

	@Override
	public int readFromByteArray(byte[] data, int nIndex) {
		return 0;
	}

}
