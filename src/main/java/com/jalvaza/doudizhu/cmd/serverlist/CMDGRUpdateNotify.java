/*
 * Decodes a 15-byte server update notice: three single-byte flags, then three 4-byte version
 * values, read in that fixed order from the caller's offset. readFromByteArray fills the public
 * fields and returns the number of bytes it consumed, so the caller can step past this record.
 * writeToByteArray writes nothing and returns 0, so this type is only read.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/** 更新通知 **/
public class CMDGRUpdateNotify extends CmdBase{
	public byte cbMustUpdatePlaza;
	public byte cbMustUpdateClient;
	public byte cbAdviceUpdateClient;
	public long dwCurrentPlazaVersion;
	public long dwCurrentFrameVersion;
	public long dwCurrentClientVersion;
	
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		// nOffset moves forward while offset stays fixed, so nOffset - offset at the end is the
		// record size: 1 + 1 + 1 + 4 + 4 + 4 = 15.
		int nOffset = offset;
		// Flags are kept as Java signed bytes, so a raw 0xFF reads as -1.
		cbMustUpdatePlaza = data[nOffset];
		if(CacheHoder.LOG_SWITCH) Log.e("CMDGRUpdateNotify", "cbMustUpdatePlaza = " + cbMustUpdatePlaza);
		nOffset++;
		cbMustUpdateClient = data[nOffset];
		if(CacheHoder.LOG_SWITCH) Log.e("CMDGRUpdateNotify", "cbMustUpdateClient = " + cbMustUpdateClient);
		nOffset++;
		cbAdviceUpdateClient = data[nOffset];
		if(CacheHoder.LOG_SWITCH) Log.e("CMDGRUpdateNotify", "cbAdviceUpdateClient = " + cbAdviceUpdateClient);
		nOffset++;
		
		// The three versions start at offset + 3, right after the flags, with no padding.
		dwCurrentPlazaVersion = Utility.read4Byte(data, nOffset);
		if(CacheHoder.LOG_SWITCH) Log.e("CMDGRUpdateNotify", "dwCurrentPlazaVersion = " + dwCurrentPlazaVersion);
		nOffset += 4;
		
		dwCurrentFrameVersion = Utility.read4Byte(data, nOffset);
		if(CacheHoder.LOG_SWITCH) Log.e("CMDGRUpdateNotify", "dwCurrentFrameVersion = " + dwCurrentFrameVersion);
		nOffset += 4;
		
		dwCurrentClientVersion = Utility.read4Byte(data, nOffset);
		if(CacheHoder.LOG_SWITCH) Log.e("CMDGRUpdateNotify", "dwCurrentClientVersion = " + dwCurrentClientVersion);
		nOffset += 4;
		
		return nOffset - offset;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		return 0;
	}

}
