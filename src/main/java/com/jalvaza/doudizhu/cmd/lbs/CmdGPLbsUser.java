/*
 * Sends one user ID string, encoded as wide characters in a fixed 40-byte slot, and always reports
 * 40 bytes written.
 */
package com.jalvaza.doudizhu.cmd.lbs;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGPLbsUser extends CmdBase {
	private static final String TAG = "CMD_GP_DelFriends";
	
	public String szUserID ;
	
	public CmdGPLbsUser(){}
	
	/**
	 * Goes through CmdBase's parsing constructor. readFromByteArray here reads nothing, so
	 * szUserID stays null until assigned.
	 */
	public CmdGPLbsUser(byte[] data , int pos){
		super(data, pos) ;
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		AppUtils.writeLog(TAG, " szUserID = " + szUserID) ;
		Utility.stringToWcharUnicodeBytes(szUserID, data, nIndex) ;
		// The cursor moves 40 bytes whatever the string length.
		nIndex += 40 ;
		return (nIndex - pos);
	}

}
