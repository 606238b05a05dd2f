/*
 * Parses one backpack record: a 4-byte item id, then a 4-byte count, 8 bytes consumed, and logs
 * both. The values stay on this object and nothing is copied into a shared cache, so the caller
 * has to collect the records itself.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 查询玩家背包编号和个数
 * 
 */
public class Cmd_MB_Find_Property extends CmdBase {
	private static final String TAG = "Cmd_MB_Find_Property";
	
	/** 编号id */
	public long dwPropertyID;
	/** 个数 */
	public long dwPropertyCount;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		
		//编号id
		dwPropertyID = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwPropertyID---" + dwPropertyID);
		//个数
		dwPropertyCount = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwPropertyCount---" + dwPropertyCount);
		return currentPosition - startPosition;
	}

}
