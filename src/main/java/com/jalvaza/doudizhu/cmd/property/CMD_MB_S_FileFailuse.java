/*
 * Parses a download-failure reply that holds only a description string. The cursor skips a fixed
 * 256 bytes, so the method always reports 256 consumed. Writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 下载失败
 * 
 */
public class CMD_MB_S_FileFailuse extends CmdBase {

	/** 详细描述 */
	public String message;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		message = Utility.wcharUnicodeBytesToString(b, currentPosition, 0);
		currentPosition += 256;
		return currentPosition - startPosition;
	}

}
