/*
 * Parses a top-up result made of one message string. It reports a fixed 6000 bytes consumed
 * however long the message is. Writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 充值结果返回
 * 
 */
public class CMD_MB_ZFBSavePaySuccess extends CmdBase {

	/** 成功信息描述 */
	public String SuccessMes;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentIndex = startPosition;
		SuccessMes = Utility.wcharUnicodeBytesToString(b,
				currentIndex, 0);
		currentIndex += 6000;
		return currentIndex - startPosition;
	}

}
