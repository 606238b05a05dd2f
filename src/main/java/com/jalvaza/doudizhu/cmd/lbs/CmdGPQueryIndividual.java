/*
 * Serializes a request that carries only a 4-byte user ID and always reports 4 bytes written;
 * incoming data is ignored.
 */
package com.jalvaza.doudizhu.cmd.lbs;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGPQueryIndividual extends CmdBase{
	private static final String TAG = "CmdGPQueryIndividual";

	///用户ID
	public long dwUserID ;
	
	@Override
	public int readFromByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		Utility.write4byte(data, dwUserID, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwUserID = " + dwUserID) ;
		nIndex += 4 ;
		// Dumps the whole buffer to the log, not just the four bytes written here.
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(data)) ;
		return (nIndex - pos);
	}

}
