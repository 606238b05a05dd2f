/*
 * Encodes an account registration request as a fixed 284-byte record: plaza version, logon and
 * bank passwords, verify code, face id, account, nickname, gender, device type and a 2-byte
 * wWhereDown value. readFromByteArray reads nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;

public class CmdRegisterAccounts extends CmdBase {

	public long lPlazaVersion = 101056515;	//广场版本 4

	public byte cbDeviceType = 2;									//设备类型

	public String szLogonPass;									//登录密码

	public String szInsurePass;									//银行密码

	public String szVerify;										//验证码

	public int wFaceID;											//头像标识

	public String szAccounts;									//登录帐号

	public String szNickName;									//用户昵称

	public byte cbGender;										//用户性别

	public int wWhereDown;

	@Override
	public int writeToByteArray(byte[] data, int nIndex) {

		int nIndexBase = nIndex;

		Utility.write4byte(data, lPlazaVersion, nIndex);
		nIndex += 4;

		// Every string slot's width is added unconditionally, so all offsets are fixed: the
		// passwords take 66 bytes each, the verify code 14, and the account and nickname 64 each,
		// giving 4+66+66+14+2+64+64+1+1+2 = 284.
		Utility.stringToWcharUnicodeBytes(szLogonPass, data, nIndex);
		nIndex += 66;

		Utility.stringToWcharUnicodeBytes(szInsurePass, data, nIndex);
		nIndex += 66;

		Utility.stringToWcharUnicodeBytes(szVerify, data, nIndex);
		nIndex += 14;

		Utility.write2byte(data, wFaceID, nIndex);
		nIndex += 2;

		Utility.stringToWcharUnicodeBytes(szAccounts, data, nIndex);
		nIndex += 64;

		Utility.stringToWcharUnicodeBytes(szNickName, data, nIndex);
		nIndex += 64;

		data[nIndex] = cbGender;
		nIndex += 1;

		data[nIndex] = cbDeviceType;
		nIndex += 1;

		Utility.write2byte(data, wWhereDown, nIndex);
		nIndex += 2;

		return nIndex - nIndexBase;
	}

	@Override
	public int readFromByteArray(byte[] data, int nIndex) {
		return 0;
	}

}
