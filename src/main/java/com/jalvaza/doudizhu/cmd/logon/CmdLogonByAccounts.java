/*
 * Serializes an account logon of 138 bytes. It writes a device byte, a type byte and a 4-byte
 * plaza version, then the password's MD5 in a 66-byte wide-character slot, the account in a
 * 64-byte slot, and a 2-byte channel. Unlike the weibo logon, the type comes before the version
 * and the password before the account.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdLogonByAccounts extends CmdBase{
	private static final String TAG = "CmdLogonByAccounts";
	

	/**广场版本*/
	public long lPlazaVersion = 101056515L ;
	/**设备类型*/
	public byte cbDeviceType = 2 ;
	/**登录类型*/
	public byte wType = 1 ;
	/**登录帐号*/
	public String szAccounts ;
	/**登录密码*/
	public String szPassWord ;
	/**登录密码MD5形式*/
	public String szMD5Pass ;
	/**渠道标识*/
	public int wWhereDown ;
	
	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		data[nIndex] = cbDeviceType ;
		nIndex ++ ;
		data[nIndex] = wType;
		nIndex ++ ;
		Utility.write4byte(data, lPlazaVersion, nIndex) ;
		nIndex += 4 ;

		// Recomputed on every write, overwriting any value already in szMD5Pass; szPassWord must
		// be non-null or getBytes throws.
		szMD5Pass = AppUtils.md5(szPassWord.getBytes());
		Utility.stringToWcharUnicodeBytes(szMD5Pass, data, nIndex) ;
		nIndex += 66 ;
		//字符串使用unicode传
		
		Utility.stringToWcharUnicodeBytes(szAccounts, data, nIndex) ;
		
		// The account slot is 64 bytes regardless of the account's length.
		nIndex += 64;
		Utility.write2byte(data, wWhereDown, nIndex) ;
		nIndex += 2 ;
		
		print(data);
		return (nIndex - pos);
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		
		return 0;
	}
	
	private void print(byte[] data ){
		// Reports the whole buffer's length, not the number of bytes written.
		AppUtils.writeLog(TAG, "data length = " + data.length) ;
		AppUtils.writeLog(TAG, "设备类型 = " + cbDeviceType) ;
		AppUtils.writeLog(TAG, "模块标识 = " + wType) ;
		AppUtils.writeLog(TAG, "广场版本标识 = " + lPlazaVersion) ;
		AppUtils.writeLog(TAG, "帐号 = " + szAccounts) ;
		AppUtils.writeLog(TAG, "密码 = ******") ;
		AppUtils.writeLog(TAG, "MD5密码 = ******") ;
		AppUtils.writeLog(TAG, "渠道标识 = " + wWhereDown) ;
		
	}

}
