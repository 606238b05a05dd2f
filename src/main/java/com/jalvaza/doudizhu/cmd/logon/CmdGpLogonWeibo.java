/*
 * Serializes a third-party account logon of 138 bytes. It writes a device byte, a 4-byte plaza
 * version and a type byte, then the account and password as wide-character strings in 64- and
 * 66-byte slots, then a 2-byte channel. The password is written as given, with no hashing here.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGpLogonWeibo extends CmdBase{

	private static final String TAG = "CmdGpLogonWeibo";
	
	//设备类型
	public byte cbDeviceType  = 2 ;
	//广场版本号
	public long dwPlazaVersion = 101056515 ;
	//用户类型
	public byte wType =  2;
	//登陆账号
	public String szAccounts ;
	//用户密码
	public String szPassword ;
	//渠道标识
	public int wWhereDown ;
	
	public CmdGpLogonWeibo(){
		
	}
	
	@Override
	public int readFromByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		data[nIndex] = cbDeviceType ;
		nIndex ++ ;
		Utility.write4byte(data, dwPlazaVersion, nIndex) ;
		nIndex += 4 ;
		data[nIndex] = wType ;
		nIndex ++ ;
		
		
		//字符串使用unicode传

		Utility.stringToWcharUnicodeBytes(szAccounts, data, nIndex) ;
		// The account slot is a fixed 64 bytes; the cursor does not depend on the string length.
		nIndex += 64;
		//微博发给服务器的密码也为此格式
		Utility.stringToWcharUnicodeBytes(szPassword, data, nIndex) ;
		nIndex += 66 ;
		Utility.write2byte(data, wWhereDown, nIndex) ;
		nIndex += 2 ;
		// Logs after the write, with the password masked.
		print();
		return  (nIndex - pos);
	}
	
	private void print(){
		AppUtils.writeLog(TAG, "设备类型 = " + cbDeviceType) ;
		AppUtils.writeLog(TAG, "广场版本 = " + dwPlazaVersion) ;
		AppUtils.writeLog(TAG, "用户类型 = " + wType) ;
		AppUtils.writeLog(TAG, "登录账号 = " + szAccounts) ;
		AppUtils.writeLog(TAG, "用户密码 = ******") ;
		AppUtils.writeLog(TAG, "渠道标识 = " + wWhereDown) ;
		
	}

}
