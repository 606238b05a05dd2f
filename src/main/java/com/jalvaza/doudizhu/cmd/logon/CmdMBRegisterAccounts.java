/*
 * Encodes a mobile account registration request at fixed offsets: module id, plaza version, face
 * id and gender, followed by five wide-string slots. The password and the machine id are sent as
 * MD5 digests of their bytes rather than as the strings themselves. readFromByteArray reads
 * nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdMBRegisterAccounts extends CmdBase {

	public byte cbGender;
	public int nModuleID;
	public int nFaceID ;
	public long lPlazaVersion;
	public String szAccounts;
	public String szPassWord;
	public String szNickName;
	public String szMobilePhone;
	public String szMachineID;

	public CmdMBRegisterAccounts(byte[] data, int nIndex) {
		super(data, nIndex);
	}

	@Override
	public int writeToByteArray(byte[] data, int nIndex) {

		String tempStr = "";
		int nIndexBase = nIndex;
		//模块标识
		Utility.write2byte(data, nModuleID, nIndex);
		nIndex += 2;
		//广场版本 4
		Utility.write4byte(data, lPlazaVersion, nIndex);
		nIndex += 4;
		Utility.write2byte(data, nFaceID, nIndex);
		nIndex += 2;
		data[nIndex++] = cbGender;

		// Each slot's width is skipped even when its string is null or empty, so the record is
		// always 2+4+2+1+66+64+64+66+24 = 293 bytes and every later field keeps its offset.
		if(szPassWord!=null&&!szPassWord.equals(tempStr))
		{
			String md5 = AppUtils.md5(szPassWord.getBytes());
			Utility.stringToWcharUnicodeBytes(md5, data, nIndex);
		}
		nIndex += 66;
		if(szAccounts!=null&&!szAccounts.equals(tempStr))
		{
			Utility.stringToWcharUnicodeBytes(szAccounts, data, nIndex);
		}
		nIndex += 64;
		if(szNickName!=null&&!szNickName.equals(tempStr))
		{
			Utility.stringToWcharUnicodeBytes(szNickName, data, nIndex);
		}
		nIndex += 64;

		//机器标识
		if (szMachineID != null && !szMachineID.equals(tempStr)) {
            String md5machineid = AppUtils.md5(szMachineID.getBytes());
			Utility.stringToWcharUnicodeBytes(md5machineid, data, nIndex);
		}
		nIndex += 66;

		if(szMobilePhone!=null&&!szMobilePhone.equals(tempStr))
		{
			Utility.stringToWcharUnicodeBytes(szMobilePhone, data, nIndex);
		}
		nIndex += 24;



		return nIndex-nIndexBase;
	}

	@Override
	public int readFromByteArray(byte[] data, int nIndex) {
		return 0;
	}

}
