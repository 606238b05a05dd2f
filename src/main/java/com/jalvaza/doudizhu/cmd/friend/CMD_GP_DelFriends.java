/*
 * Builds the request that removes a relation between two users, writing the acting UID and then
 * the target UID into fixed 40-byte wide-char slots.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GP_DelFriends extends CmdBase{
	private static final String TAG = "CMD_GP_DelFriends";
	public String szUserID;
	public String szToUserID;
	public CMD_GP_DelFriends() {

	}

	public CMD_GP_DelFriends(byte[] data, int pos) {
		super(data, pos);
	}
	
	/**
	 * Consumes nothing and reports 0 bytes.
	 */
	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		
		return nIndex - pos;
	}

	/**
	 * Field order sets the wire layout: szUserID at offset 0 and szToUserID at offset 40, giving a
	 * return value of 80.
	 */
	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		
		Utility.stringToWcharUnicodeBytes(szUserID, bytes, nIndex);
		nIndex += 40;
		AppUtils.writeLog(TAG, " szUserID = " + szUserID);
		Utility.stringToWcharUnicodeBytes(szToUserID, bytes, nIndex);
		nIndex += 40;
		AppUtils.writeLog(TAG, " szToUserID = " + szToUserID);
		
		return nIndex - pos;
	}

}
