/*
 * Carries one 4-byte fee value symmetrically: writing and reading use the same 4-byte slot and
 * both report 4.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;

/** 
 * 
 * 金币赛报名消耗
 */
public class CmdAthlaticsFee extends CmdBase{
	public int matchFee ;

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		Utility.write4byte(data, matchFee, nIndex) ;
		nIndex += 4 ;
		return (nIndex - pos);
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		matchFee = Utility.read4Byte(data, nIndex) ;
		nIndex += 4 ;
		return (nIndex - pos);
	}
	
}
