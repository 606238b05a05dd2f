/*
 * Decodes the chair number of a user who stood up, logging the buffer and value when
 * CacheHoder.LOG_SWITCH is set; writing is a no-op.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSStandUp extends CmdBase {

	private final static String TAG = "CmdSStandUp";
	
	public int wChairID; //用户椅子号码

	public CmdSStandUp() {
		
	}

	@Override
	public int writeToByteArray(byte[] Data, int nIndex) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] Data, int nIndex) {
		if (CacheHoder.LOG_SWITCH) Log.e(TAG, "CmdSStandUp data = "+Utility.bytesToHexString(Data) );
		int nBeginIndex = nIndex;
		wChairID = Utility.read2Byte(Data, nIndex);
		// Only two bytes are consumed, so the result is 2.
		nIndex += 2;
		if (CacheHoder.LOG_SWITCH) Log.e(TAG, "CmdSStandUp wChairID = "+wChairID );
		
		return nIndex - nBeginIndex;
	}
}
