/*
 * Serializes a location upload as four consecutive 4-byte values: user ID, longitude, latitude and
 * index, returning 16. The caller must already have scaled the coordinates to integers.
 */
package com.jalvaza.doudizhu.cmd.lbs;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/** 
 * 用户提交数据 ( 上传经纬度 )
 */
public class CmdGPLbsSubmit extends CmdBase{
	private static final String TAG = "CmdGPLbsSubmit";
	
	public long dwUserID ;
	/** 经度 * 10^6*/
	public long dwLongitude ;
	/** 纬度 * 10^6*/
	public long dwLatitude ;
	/**
	 * Written last, after the coordinates; the shown code gives it no other role.
	 */
	public long dwIndex ;

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		// Outbound only: reads nothing and reports 0 bytes.
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		Utility.write4byte(data, dwUserID, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwUserID = " + dwUserID) ;
		nIndex += 4 ;
		Utility.write4byte(data, dwLongitude, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwLongitude = " + dwLongitude) ;
		nIndex += 4 ;
		Utility.write4byte(data, dwLatitude, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwLatitude = " + dwLatitude) ;
		nIndex += 4 ;
		Utility.write4byte(data, dwIndex, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwIndex = " + dwIndex) ;
		nIndex += 4 ;
		return (nIndex - pos);
	}
}
