/*
 * Encodes the game options sent to the server: a one-byte look-on flag, then frame and client
 * version numbers of 4 bytes each, 9 bytes in all. Decoding reads nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdGFGameOption extends CmdBase {
	public byte nAllowLookon;
	public long dwFrameVersion;
	public long dwClientVersion;

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		data[nIndex] = nAllowLookon ;
		nIndex += 1;
		
		Utility.write4byte(data, dwFrameVersion, nIndex);
		nIndex += 4;
		
		Utility.write4byte(data, dwClientVersion, nIndex);
		nIndex += 4;
		if(CacheHoder.LOG_SWITCH) {
			// Logs the whole buffer under this object's toString() as tag, only when
			// CacheHoder.LOG_SWITCH is on.
			Log.e(toString(), "length " + (nIndex - nStartPos) + "   " + Utility.byteToHexStr(data));
		}
		return nIndex - nStartPos;
	}

}
