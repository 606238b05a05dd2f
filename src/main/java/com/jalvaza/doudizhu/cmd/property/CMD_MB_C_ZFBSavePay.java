/*
 * Serializes a top-up request: the user UID string in a fixed 38-byte slot, then the 4-byte
 * amount, 42 bytes in total. Reading returns 0.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 充值发送参数
 * 
 */
public class CMD_MB_C_ZFBSavePay extends CmdBase {

	/** 交易号 */
	public String userID;
	/** 充值金额 */
	public int amount;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentIndex = startPosition;
		// userID is overwritten from CacheHoder on every write, so only amount comes from the
		// caller.
		userID = CacheHoder.USERINFO.szUserUID;
		Utility.stringToWcharUnicodeBytes(userID, b, currentIndex);
		currentIndex += 38;
		Utility.write4byte(b, amount, currentIndex);
		currentIndex += 4;
		return currentIndex - startPosition;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

}
