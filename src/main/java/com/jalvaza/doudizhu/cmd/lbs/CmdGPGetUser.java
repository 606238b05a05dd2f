/*
 * Serializes a user-lookup request into a caller-supplied buffer. The user ID is always written,
 * and the kind ID and page follow only when the command was built with isNearby set. The returned
 * byte count lets the caller size the packet.
 */
package com.jalvaza.doudizhu.cmd.lbs;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGPGetUser extends CmdBase{
	private static final String TAG = "CmdGPGetUser";

	public long dwUserID ;
	public long dwKindID ;

	/**
	 * Fixed at construction; decides whether writeToByteArray emits the trailing six bytes.
	 */
	public boolean isNearby ;
	public int wPage ;

	public CmdGPGetUser( boolean isNearby ){
		this.isNearby = isNearby ;
		// Page numbering starts at 1 unless the caller changes it.
		this.wPage = 1 ;
	}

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
		// Example: with isNearby false the result is 4, and with it true it is 4 + 4 + 2 = 10.
		if (isNearby){
			Utility.write4byte(data, dwKindID, nIndex) ;
			AppUtils.writeLog(TAG, "!@#$%^dwKindID = " + dwKindID) ;
			nIndex += 4 ;
			Utility.write2byte(data, wPage, nIndex) ;
			nIndex += 2 ;
			AppUtils.writeLog(TAG, "!@#$%^wPage = " + wPage) ;
		}
		
		
		// Logs the entire buffer, including bytes beyond those written here.
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(data)) ;
		return (nIndex - pos);
	}

}
