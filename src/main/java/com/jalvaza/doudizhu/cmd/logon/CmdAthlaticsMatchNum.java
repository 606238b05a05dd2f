/*
 * Decodes three consecutive 4-byte counts (waiting, playing and signed-up players), consuming 12
 * bytes; writing does nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;

/**
 * 获取金币赛人员数量
 */
public class CmdAthlaticsMatchNum extends CmdBase {
	
	public int waitCount; // 等待开赛人员
	public int startMatchCount; // 比赛中人员
	public int applyCount; // 报名人员

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		int nIndex = pos;
		waitCount = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		startMatchCount = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		applyCount = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		return (nIndex - pos);
	}

}
