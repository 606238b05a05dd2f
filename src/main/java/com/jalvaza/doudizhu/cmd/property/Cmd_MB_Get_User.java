/*
 * Serializes the caller-set dwUserID as a single 4-byte value, logs it and returns 4. The id is a
 * long, but only a 4-byte slot is reserved. Reading returns 0.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 获得物品所需 获得玩家id
 * 
 * */
public class Cmd_MB_Get_User extends CmdBase {
	private static final String TAG = "Cmd_MB_Get_User";
	
	/** 用户id */
	public long dwUserID;

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		Utility.write4byte(b, dwUserID, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwUserID = " + dwUserID);
		return currentPosition - startPosition;
	}

}
