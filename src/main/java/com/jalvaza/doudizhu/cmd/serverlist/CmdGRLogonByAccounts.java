/*
 * Builds an account logon request: three 4-byte version values, then the MD5 of the password, the
 * account name and a fixed machine ID, each as wide-char text in a fixed-width slot. Each field is
 * written into a 1024-byte scratch buffer at the running offset. The whole buffer is then copied
 * to the start of data, so data holds every field written so far. readFromByteArray reads nothing
 * and returns 0.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/** 帐号登录 **/
public class CmdGRLogonByAccounts extends CmdBase{
	public String szMachineID;         
	public String szPassWord;           
	public String szAccounts;           
	public long lPlazaVersion;   
	public long lFrameVersion;
	public long lProcessVersion;
	
	public CmdGRLogonByAccounts(byte[] data, int offset) {
		super(data, offset);
	}

	@Override
	public int readFromByteArray(byte[] data, int offset) {
	  return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		int nOffset = offset;
		// Fields land in tmp at nOffset, but every arraycopy copies all 1024 bytes of tmp to
		// data[0], so data must be at least 1024 bytes long or arraycopy throws
		// IndexOutOfBoundsException.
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
		// A null or empty string skips its whole 66-byte field and shifts every later field.
		if (szPassWord != null && !szPassWord.equals(str)) {
			// The password is hashed with AppUtils.md5 before encoding; its slot is 66 bytes,
			// while the account slot below is 64.
			Utility.stringToWcharUnicodeBytes(AppUtils.md5(szPassWord.getBytes()), tmp, nOffset) ;
			System.arraycopy(tmp, 0, data, 0, tmp.length) ;
			nOffset += 66 ;
		}
				
		//用户帐号
		if (szAccounts != null && !szAccounts.equals(str)) {
			szAccounts.length();
			Utility.stringToWcharUnicodeBytes(szAccounts, tmp, nOffset) ;
			System.arraycopy(tmp, 0, data, 0, tmp.length) ;
			nOffset += 64 ;
		}		
		
		//机器序列号
		szMachineID = "4611AC45017F4C84C1FEA397E81D755B";
		if (szMachineID != null && !szMachineID.equals(str)) {
			szMachineID.length();
			Utility.stringToWcharUnicodeBytes(szMachineID, tmp, nOffset) ;
			System.arraycopy(tmp, 0, data, 0, tmp.length) ;
			nOffset += 66 ;
		}
		// With both strings non-empty the size is 12 + 66 + 64 + 66 = 208 bytes; an empty password
		// gives 142.
		return nOffset - offset;
	}

}
