/*
 * Encodes the player's bid as a single byte; decoding reads nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdCCallScore extends CmdBase {
	
	public byte cbCallScore;

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nSize = nStartPos;
		data[nSize] = cbCallScore;
		nSize +=1;
		if(CacheHoder.LOG_SWITCH){
			// Logs the whole buffer, not only the byte just written, and only when
			// CacheHoder.LOG_SWITCH is on.
			Log.d("devlog", "CmdCCallScore data = "+Utility.bytesToHexString(data));
		}
		return nSize - nStartPos;
	}

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		return 0;
	}

}
