/*
 * Parses a download-success reply: a 4-byte voucher value, then a description in a fixed 256-byte
 * slot, 260 bytes consumed. Unlike the exchange success reply, it keeps the value only on this
 * object and does not copy it into CacheHoder.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 下载成功
 *
 */
public class CMD_MB_S_FileSuccess extends CmdBase{

	/**获得的乐券值*/
	public int matchScore;
	/**详细描述*/
	public String message;
	
	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		//获得的乐券值
		matchScore = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		//详细描述
		message = Utility.wcharUnicodeBytesToString(b, currentPosition, 0);
		currentPosition += 256;
		return currentPosition - startPosition;
	}

}
