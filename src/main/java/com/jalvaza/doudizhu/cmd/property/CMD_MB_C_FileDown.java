/*
 * Serializes a voucher download request into a caller-supplied buffer: a 2-byte download index,
 * then the user id and machine id. Both ids are copied from CacheHoder at write time, so only
 * downIndex needs to be set beforehand. The method returns 72 bytes (2 + 4 + 66). Reading does
 * nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 下载乐券
 *
 */
public class CMD_MB_C_FileDown extends CmdBase{

	/**下载索引*/
	public int downIndex;
	/**用户标识*/
	public int userID;
	/**手机串号*/
	public String machineID;
	
	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		//下载索引
		Utility.write2byte(b, downIndex, currentPosition);
		currentPosition += 2;
		//用户标识
		userID = CacheHoder.USERINFO.uid;
		Utility.write4byte(b, userID, currentPosition);
		currentPosition += 4;
		//手机串号
		machineID = CacheHoder.PHONE_MACHINE_ID;
		Utility.stringToWcharUnicodeBytes(machineID, b, currentPosition);
		// The two steps reserve a fixed 66-byte slot whatever the string length, so the total
		// length never changes.
		currentPosition += 33;
		currentPosition += 33;
		return currentPosition - startPosition;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

}
