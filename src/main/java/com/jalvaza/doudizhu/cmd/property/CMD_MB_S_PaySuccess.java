/*
 * Parses an exchange-success reply: the points as 4 bytes, then a description in a fixed 256-byte
 * slot, 260 bytes in total. Writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 兑换成功
 */
public class CMD_MB_S_PaySuccess extends CmdBase {
	private static final String TAG = "CMD_MB_S_PaySuccess";
	
	/**积分*/
	public long lMatchScore;
	/**描述*/
	public String strDescribe;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		//积分
		lMatchScore = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		// The new points go into the shared CacheHoder user record, so code reading
		// CacheHoder.USERINFO sees this value once the parse has run.
		CacheHoder.USERINFO.lMatchScore = lMatchScore;
		//描述
		strDescribe = (String) read(b, currentPosition, 0, 8);
		currentPosition += 256;
		return currentPosition - startPosition;
	}

}
