/*
 * Decodes a logon success reply holding two 4-byte rights values, user rights first and then
 * master rights. It returns 8 as the bytes consumed; writing is not supported.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/** 登录成功 **/
public class CmdGRLogonSuccess extends CmdBase{
	public long lUserRight;
	public long lMasterRight;
	 
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		int nOffset = offset;
		
		lUserRight = Utility.read4Byte(data, nOffset);
		if(CacheHoder.LOG_SWITCH) Log.e("landlord", "##############lUserRight " + lUserRight);
		nOffset += 4;
		
		lMasterRight = Utility.read4Byte(data, nOffset);
		if(CacheHoder.LOG_SWITCH) Log.e("landlord", "##############lMasterRight " + lMasterRight);
		nOffset += 4;

		// Returns 4 + 4 = 8, so data must hold at least offset + 8 bytes.
		return nOffset - offset;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		return 0;
	}

}
