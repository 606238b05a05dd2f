/*
 * Serializes a request for the list of claimable vouchers: the cached user id, then the cached
 * machine id in a fixed 66-byte slot, 70 bytes in total. Both fields are refilled from CacheHoder
 * on every write. Reading does nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 请求可领取乐券
 *
 */
public class CMD_MB_C_FileList extends CmdBase{

	/**用户标识*/
	public int userID;
	/**手机串号*/
	public String machineID;
	
	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		//用户标识
		userID = CacheHoder.USERINFO.uid;
		Utility.write4byte(b, userID, currentPosition);
		currentPosition += 4;
		//手机串号
		machineID = CacheHoder.PHONE_MACHINE_ID;
		Utility.stringToWcharUnicodeBytes(machineID, b, currentPosition);
		// The cursor moves 66 bytes however long machineID is.
		currentPosition += 33;
		currentPosition += 33;
		return currentPosition - startPosition;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

}
