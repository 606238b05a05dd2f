/*
 * Builds the mobile room-logon request from shared CacheHoder state: the game kind of the first
 * cached room, the cached user ID and password, and fixed version, device-type and flag values.
 * Any values a caller stored in the fields are overwritten before writing. The layout is game ID
 * (2), version (4), device type (1), two 2-byte counters, user ID (4), a 66-byte password slot and
 * a 66-byte machine-ID slot. CacheHoder.ROOMS needs at least one room and USERINFO must be set
 * before calling.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/** 手机登陆请求 **/
public class CmdGRLogonMobile extends CmdBase{
	public int nGameID;
	public long lVersion;
	public byte cbDeviceType;
	public int wBehaviorFlags;
	public int wPageTableCount;
	public long lUserID;
	public String szMd5Password = "";
	public String szMachineID = "";
	
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		int nOffset = offset;
		byte[] tmp = new byte[1024] ;
		String str = "" ;
		nGameID = CacheHoder.ROOMS.rooms.get(0).wKindID;//游戏ID
		lVersion = 0x6060003;//游戏版本
		cbDeviceType= 2;//设备类型
		wBehaviorFlags= 0;//行为标识
		wPageTableCount= 0;//分页桌数
		lUserID=CacheHoder.USERINFO.uid;
		szMd5Password=CacheHoder.PASSWORD;
		szMachineID = "4611AC45017F4C84C1FEA397E81D755B";//机器序列号
		if(CacheHoder.LOG_SWITCH) Log.e("landlord", "nGameID is "+ nGameID + "  lUserID is " + lUserID);
		Utility.write2byte(tmp, nGameID, nOffset) ;
		System.arraycopy(tmp, 0, data, 0, tmp.length) ;
		nOffset += 2  ;
		
		Utility.write4byte(tmp, lVersion, nOffset);
		System.arraycopy(tmp, 0, data, 0, tmp.length) ;
		nOffset += 4  ;
		
		// The device type is placed only in tmp; it reaches data through the next full copy of
		// tmp, after the user ID is written.
		tmp[nOffset] = cbDeviceType;
		nOffset += 1;
		
		// Written straight into data rather than tmp. Both values are fixed at 0, which matches
		// the zero bytes that later copies of tmp carry at the same positions.
		Utility.write2byte(data, wBehaviorFlags , nOffset);
		nOffset += 2;
		Utility.write2byte(data, wPageTableCount , nOffset);
		nOffset += 2;
		
		//用户ID
		Utility.write4byte(tmp, lUserID, nOffset) ;
		System.arraycopy(tmp, 0, data, 0, tmp.length) ;
		nOffset += 4  ;
		
		// For a Weibo login that has a stored Weibo password, the literal "weibo" goes in the
		// password slot instead of the cached password.
		if(CacheHoder.isWeiBo && CacheHoder.WEIBO_PSW!=null){
			Utility.stringToWcharUnicodeBytes("weibo", tmp, nOffset) ;
			System.arraycopy(tmp, 0, data, 0, tmp.length) ;
			nOffset += 66 ;
		}else{
			if (szMd5Password != null && !szMd5Password.equals(str)) {
				Utility.stringToWcharUnicodeBytes(szMd5Password, tmp, nOffset) ;
				System.arraycopy(tmp, 0, data, 0, tmp.length) ;
				nOffset += 66 ;
			}
		}
		
		if (szMachineID != null && !szMachineID.equals(str)) {
			// Here the machine ID is hashed with md5 and the password is sent as stored, the
			// reverse of the account and user-ID requests.
			Utility.stringToWcharUnicodeBytes(AppUtils.md5(szMachineID.getBytes()), tmp, nOffset) ;
			System.arraycopy(tmp, 0, data, 0, tmp.length) ;
			nOffset += 66 ;
		}
		
		// Full size: 2 + 4 + 1 + 2 + 2 + 4 + 66 + 66 = 147 bytes, or 81 when no password slot is
		// written.
		return nOffset - offset;
	}

}
