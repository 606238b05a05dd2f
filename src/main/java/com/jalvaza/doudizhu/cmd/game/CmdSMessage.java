/*
 * Decodes a server text message into cMessage, logging the raw buffer and the text; writing is a
 * no-op.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdSMessage extends CmdBase {
	private static final String TAG = "CmdSMessage";
	public String cMessage;

	public CmdSMessage() {
	}

	@Override
	public int readFromByteArray(byte[] Data, int nIndex) {
		AppUtils.writeLog(TAG, "CmdSMessage data = "+ Utility.bytesToHexString(Data));
		int nBeginIndex = nIndex;
		cMessage = (String) read(Data, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "!@#$%^&*cMessage = "+ cMessage);
		// The text occupies a fixed 256-byte slot whatever its length, so the result is always
		// 256.
		nIndex += 256;
		return nIndex - nBeginIndex;
	}

	@Override
	public int writeToByteArray(byte[] Data, int nIndex) {
		return 0;
	}

}
