/*
 * Decodes a server message into the shared CacheHoder.acceptGold text and logs it;
 * writeToByteArray writes nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSAcceptGold extends CmdBase {
	private static final String  TAG="CmdSAcceptGold";
	public CmdSAcceptGold(){
	}
	@Override
	public int readFromByteArray(byte[] Data, int nIndex) {
		int nBeginIndex = nIndex;
		// The leading four-byte value is read and dropped; with the fixed 128-byte text slot after
		// it, the result is always 132.
		Utility.read4Byte(Data, nIndex);
		nIndex += 4;
		CacheHoder.acceptGold = (String) read(Data,nIndex,0, 8);
		nIndex += 128;
		AppUtils.writeLog(TAG, CacheHoder.acceptGold);
		return nIndex - nBeginIndex;
	}

	@Override
	public int writeToByteArray(byte[] Data, int nIndex) {
		return 0;
	}
}
