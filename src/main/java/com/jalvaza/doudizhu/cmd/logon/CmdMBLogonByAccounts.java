/*
 * Builds a mobile logon-by-account request. writeToByteArray fills a 1024-byte scratch buffer
 * field by field at advancing offsets. After each field it copies the whole scratch buffer over
 * the start of data, so data must hold at least 1024 bytes. The module id, plaza version, machine
 * id and phone number are overwritten with fixed values on every call, while szMD5Pass and
 * szAccounts come from the caller.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;

public class CmdMBLogonByAccounts extends CmdBase {

	public String szAccounts;
	public String szPassWord;
	public String szMD5Pass;
	public long  lPlazaVersion;
	public int nModuleID;
	public String szMachineID;

	public String szMobilePhone;

	public CmdMBLogonByAccounts(byte[] data, int nIndex) {
		super(data, nIndex);
	}

	@Override
	public int writeToByteArray(byte[] data, int nIndex) {

		byte[] temp = new byte[1024];
		// 开始写登陆各种参数
		// 模块标识
		int nIndexBase = nIndex;
		nModuleID = 999;
		Utility.write2byte(temp, nModuleID, nIndex);
		System.arraycopy(temp, 0, data, 0, temp.length);
		nIndex += 2;
		// 大厅版本 4
		lPlazaVersion=101056515;
		Utility.write4byte(temp, lPlazaVersion, nIndex);
		System.arraycopy(temp, 0, data, 0, temp.length);
		nIndex += 4;

		//机器标识
		szMachineID = "4611AC45017F4C84C1FEA397E81D755B";
		szMobilePhone = "13800000000";


		String tempStr = "";
		// 密码
		if (szMD5Pass != null && !szMD5Pass.equals(tempStr)) {
			Utility.stringToWcharUnicodeBytes(szMD5Pass, temp, nIndex);
			System.arraycopy(temp, 0, data, 0, temp.length);
			nIndex += 66;
		}
		// 帐号
		if (szAccounts != null && !szAccounts.equals(tempStr)) {
			int length = szAccounts.length();
			Utility.stringToWcharUnicodeBytes(szAccounts, temp, nIndex);
			System.arraycopy(temp, 0, data, 0, temp.length);
			nIndex += 64;
		}

		//机器标识
		if (szMachineID != null && !szMachineID.equals(tempStr)) {
			int length = szMachineID.length();
			Utility.stringToWcharUnicodeBytes(szMachineID, temp, nIndex);
			System.arraycopy(temp, 0, data, 0, temp.length);
			nIndex += 66;
		}

		//手机绑定
		if (szMobilePhone != null && !szMobilePhone.equals(tempStr)) {
			int length = szMobilePhone.length();
			Utility.stringToWcharUnicodeBytes(szMobilePhone, temp, nIndex);
			System.arraycopy(temp, 0, data, 0, temp.length);
			nIndex += 24;
			StringBuffer stringBuffer = new StringBuffer();
			for(int i=0; i<data.length;i++){
				stringBuffer.append(data[i]);
			}
		}


		return nIndex - nIndexBase;
	}

	@Override
	public int readFromByteArray(byte[] data, int nIndex) {
		return 0;
	}
	
	

}
