/*
 * Serializes an update request as a 2-byte kind ID, a 2-byte channel value and one device-type
 * byte, returning 5.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/** 
 * 请求更新数据包
 */
public class CmdAskForUpdateAdr extends CmdBase{
	private static final String TAG = "CmdGRAskForUpdateAdr";
	/**
	 * Defaults to -1 and is sent as-is if the caller never sets it.
	 */
	public int wKindID = -1;
	public int nWhereDown ;
	public byte cbDeviceType ;
	
	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		AppUtils.writeLog(TAG, "wKindID " + wKindID) ;
		Utility.write2byte(data, wKindID, nIndex) ;
		nIndex += 2 ;
		Utility.write2byte(data, nWhereDown, nIndex) ;
		nIndex += 2 ;
		// Stored raw as the final byte.
		data[nIndex] = cbDeviceType ;
		nIndex++ ;
		return (nIndex - pos);
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
