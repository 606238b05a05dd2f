/*
 * Decodes a 10-byte room configuration: 2-byte table, chair and server-type values, then a 4-byte
 * rule. Reading the table count has side effects. It stores the count in the shared
 * Constants.TABLES and builds the table entities on LandlordActivity.CURRENTYACTIVITY, so that
 * activity must be set before this record is parsed.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import android.util.Log;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.Constants;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/** 房间配置信息 **/
public class CmdGRConfigServer extends CmdBase{
	public int nTableCount;
	public int nChairCount;
	public int nServerType;
	public long lServerRule;
		
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		int nOffset = offset;
		
		nTableCount = Utility.read2Byte(data, nOffset);
		// Constants.TABLES is set before initTableEntity is called, so both see the same count,
		// and every later reader of Constants.TABLES gets this room's value.
		Constants.TABLES = nTableCount;
		AppUtils.initTableEntity(LandlordActivity.CURRENTYACTIVITY, Constants.TABLES);
		if(CacheHoder.LOG_SWITCH) Log.e("landlord", "##############nTableCount " + nTableCount);
		nOffset += 2;
		
		nChairCount = Utility.read2Byte(data, nOffset);  
		if(CacheHoder.LOG_SWITCH) Log.e("landlord", "##############nChairCount " + nChairCount);
		nOffset += 2;
		
		nServerType = Utility.read2Byte(data, nOffset); 
		if(CacheHoder.LOG_SWITCH) Log.e("landlord", "##############nServerType " + nServerType);
		nOffset += 2;
		
		lServerRule = Utility.read4Byte(data, nOffset);  
		if(CacheHoder.LOG_SWITCH) Log.e("landlord", "##############lServerRule " + lServerRule);
		nOffset += 4;
		
		// Returns 2 + 2 + 2 + 4 = 10.
		return nOffset - offset;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		return 0;
	}

}
