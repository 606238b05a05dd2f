/*
 * Serializes the caller-set szUserUID into a fixed 38-byte slot, logs it and returns 38. Reading
 * returns 0. The two 19-byte steps add up to the same width the top-up request reserves for its
 * UID.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/** 
 * 商城下获得玩家宝币
 *  */
public class CMD_MB_UserUID extends CmdBase {
	private static final String TAG = "CMD_MB_UserUID";
	
	public String szUserUID;

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		Utility.stringToWcharUnicodeBytes(szUserUID, b, currentPosition);
		currentPosition += 19;
		currentPosition += 19;
		AppUtils.writeLog(TAG, "szUserUID = " + szUserUID);
		return currentPosition - startPosition;
	}
}
