/*
 * Parses an exchange-failure reply made of one description string, read through the inherited read
 * helper. The cursor moves a fixed 256 bytes however long the text is, so the method always
 * returns 256. Writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;

/**
 * 兑换失败
 */
public class CMD_MB_S_PayFailure extends CmdBase {
	private static final String TAG = "CMD_MB_S_PaySuccess";
	
	/**描述*/
	public String strDescribe;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		//描述
		strDescribe = (String) read(b, currentPosition, 0, 8);
		currentPosition += 256;
		return currentPosition - startPosition;
	}

}
