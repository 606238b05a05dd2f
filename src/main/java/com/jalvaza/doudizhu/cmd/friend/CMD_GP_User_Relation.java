/*
 * Builds the request that sets a relation between two users. It writes the acting UID and the
 * target UID in 40-byte wide-char slots, then the relation type.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GP_User_Relation extends CmdBase {
	private static final String TAG = "CMD_GP_User_Relation";
	public String szUserID;
	public String szToUserID;
	public int nFriendType; // 1 关注  2粉丝 

	public CMD_GP_User_Relation() {

	}

	public CMD_GP_User_Relation(byte[] data, int pos) {
		super(data, pos);
	}

	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;

		return nIndex - pos;
	}

	/**
	 * Layout: szUserID at 0, szToUserID at 40, nFriendType at 80 in a 4-byte slot, returning 84.
	 */
	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		Utility.stringToWcharUnicodeBytes(szUserID, bytes, nIndex);
		nIndex += 40;
		Utility.stringToWcharUnicodeBytes(szToUserID, bytes, nIndex);
		nIndex += 40;
		Utility.write2byte(bytes, nFriendType, nIndex);
		nIndex += 4;
		
		return nIndex - pos;
	}
}
