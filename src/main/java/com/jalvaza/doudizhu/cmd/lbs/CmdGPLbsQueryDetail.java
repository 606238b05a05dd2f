/*
 * Parses a fixed-layout user record from a server reply into its own public fields and a fresh
 * UserEntity, converting scaled coordinates to degrees on the way. Each call replaces userEntity,
 * so callers should read it after readFromByteArray returns. Only the read direction does work;
 * writing emits nothing and reports 0.
 */
package com.jalvaza.doudizhu.cmd.lbs;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.entity.UserEntity;

public class CmdGPLbsQueryDetail extends CmdBase{
	private static final String TAG = "CmdGPLbsQueryDetail";
	/** 用户 I D */
	public long dwUserID ;
	/** 用户经度 * 10^6 */
	public long dwLongitude ;
	public long dwLatitude ;
	/** 金币数目 */
	public long dwScore ;
	public long dwKindScore ;
	/** 昵称 */
	public String szNickName ;
	public String szUserUID ;
	/** 性别 */
	public byte cbGender ;
	/** 玩家类型 */
	public byte cbUserType ;
	public byte cbFaceID ;
	
	/**
	 * Null until the first readFromByteArray call, then rebuilt on every call.
	 */
	public UserEntity userEntity ;

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		userEntity = new UserEntity() ;
		AppUtils.writeLog(TAG, Utility.bytesToHexString(data));
		int nIndex = pos ;
		dwUserID = Utility.read4Byte(data, nIndex) ;
		userEntity.uid = (int) dwUserID ;
		AppUtils.writeLog(TAG, "!@#$%dwUserID = " + dwUserID);
		nIndex += 4 ;
		dwLongitude = Utility.read4Byte(data, nIndex) ;
		// Coordinates arrive as integers scaled by 10^6, so 116397000 becomes 116.397.
		userEntity.longitude = ((double)dwLongitude) / 1000000 ; 
		AppUtils.writeLog(TAG, "!@#$%dwLongitude = " + dwLongitude);
		nIndex += 4 ;
		dwLatitude = Utility.read4Byte(data, nIndex) ;
		userEntity.latitude = ((double)dwLatitude) / 1000000 ;
		AppUtils.writeLog(TAG, "!@#$%dwLatitude = " + dwLatitude);
		nIndex += 4 ;
		// On the wire the kind score comes before the total score, the reverse of the field
		// declaration order.
		dwKindScore = Utility.read4Byte(data, nIndex) ;
		userEntity.lKindScore = dwKindScore ;
		nIndex += 4 ;
		dwScore = Utility.read4Byte(data, nIndex) ;
		userEntity.score = dwScore ;
		nIndex += 4 ;
		// Decoded as STRING (type 8 in CmdBase) with length 0. The cursor then moves a fixed 32
		// bytes, so the nickname fills a fixed-width slot whatever its text length.
		szNickName = (String) read(data, nIndex, 0, 8);
		userEntity.uname = szNickName ;
		AppUtils.writeLog(TAG, "!@#$%szNickName = " + szNickName);
		nIndex += 32 ;
		// The UID slot is 40 bytes wide, as the advance below shows.
		szUserUID = (String) read(data, nIndex, 0, 8);
		userEntity.szUserUID = szUserUID ;
		AppUtils.writeLog(TAG, "!@#$%szUserUID = " + szUserUID);
		nIndex += 40 ;
		cbGender = data[nIndex] ;
		userEntity.sex = cbGender ;
		AppUtils.writeLog(TAG, "!@#$%cbGender = " + cbGender);
		nIndex ++ ;
		cbUserType = data[nIndex] ;
		userEntity.usertype = cbUserType ;
		AppUtils.writeLog(TAG, "!@#$%cbUserType = " + cbUserType);
		nIndex++ ;
		cbFaceID = data[nIndex] ;
		
		AppUtils.writeLog(TAG, "!@#$%cbFaceID = " + cbFaceID);
		nIndex++ ;
		userEntity.face = cbFaceID ;
		// Total consumed is 20 bytes of integers, 32 + 40 of string slots and 3 single bytes, so
		// 95.
		return (nIndex - pos);
	}

	@Override
	public int writeToByteArray(byte[] data, int pos) {

		return 0;
	}

}
