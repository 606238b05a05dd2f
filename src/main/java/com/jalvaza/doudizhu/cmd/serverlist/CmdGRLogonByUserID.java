/*
 * Builds a logon-by-user-ID request: three fixed 4-byte versions, the MD5 of the password in a
 * 66-byte wide-char slot, the 4-byte user ID, and a fixed machine ID in another 66-byte slot. As
 * in the account logon, each field goes into a 1024-byte scratch buffer at the running offset, and
 * the whole buffer is copied to the start of data after every write.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/** ID登录 **/
public class CmdGRLogonByUserID extends CmdBase{
	public String szMachineID;         
	public String szPassWord;   
	public long lUserID;
	public long lPlazaVersion;   
	public long lFrameVersion;
	public long lProcessVersion;
	
	public CmdGRLogonByUserID(byte[] data, int offset) {
		super(data, offset);
	}

	@Override
	public int readFromByteArray(byte[] data, int offset) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		int nOffset = offset;
		byte[] tmp = new byte[1024] ;
		String str = "" ;
		//gr版本号
		lPlazaVersion = 0x6060003;
		lFrameVersion = 0x6060003;
		lProcessVersion = 999;
		
		Utility.write4byte(tmp, lPlazaVersion, nOffset) ;
		System.arraycopy(tmp, 0, data, 0, tmp.length) ;
		nOffset += 4  ;
		
		Utility.write4byte(tmp, lFrameVersion, nOffset);
		System.arraycopy(tmp, 0, data, 0, tmp.length) ;
		nOffset += 4  ;
		
		Utility.write4byte(tmp, lProcessVersion, nOffset) ;
		System.arraycopy(tmp, 0, data, 0, tmp.length) ;
		nOffset += 4  ;
		
		//密码
		if (szPassWord != null && !szPassWord.equals(str)) {
			Utility.stringToWcharUnicodeBytes(AppUtils.md5(szPassWord.getBytes()), tmp, nOffset) ;
			System.arraycopy(tmp, 0, data, 0, tmp.length) ;
			nOffset += 66 ;
		}
		
		//用户ID
		Utility.write4byte(tmp, lUserID, nOffset) ;
		System.arraycopy(tmp, 0, data, 0, tmp.length) ;
		nOffset += 4  ;
				
		//机器序列号
		szMachineID = "4611AC45017F4C84C1FEA397E81D755B";
		if (szMachineID != null && !szMachineID.equals(str)) {
			szMachineID.length();
			Utility.stringToWcharUnicodeBytes(szMachineID, tmp, nOffset) ;
			System.arraycopy(tmp, 0, data, 0, tmp.length) ;
			nOffset += 66 ;
		}
		// Full size is 12 + 66 + 4 + 66 = 148 bytes, or 82 without a password.
		return nOffset - offset;
	}

}
