/*
 * Parses a fixed-layout game-record reply. It holds the total score, a 2-byte game kind, four
 * 4-byte per-kind counters, and a table description in a 100-byte slot. The parse always consumes
 * 4 + 2 + 16 + 100 = 122 bytes; writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.lbs;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGPQueryLBSDetailResult extends CmdBase{
	private static final String TAG = "CmdGPQueryLBSDetailResult";

	/** 游戏币 */
	public long dwScore ;
	/** 游戏 I D */
	public int wKindID ;
	/** 游戏积分 */
	public long dwKindScore ;
	/** 胜利数 */
	public long dwKindWin ;
	/** 失败数 */
	public long dwKindLost ;
	/** 逃跑数 */
	public long dwKindFlee ;
	/** 桌子信息 */
	public String szTableDetail ;
	
	@Override
	public int readFromByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		dwScore = Utility.read4Byte(data, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwScore = " + dwScore) ;
		nIndex += 4 ;
		// The only 2-byte field, so every later offset shifts by 2 here rather than 4.
		wKindID = Utility.read2Byte(data, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^wKindID = " + wKindID) ;
		nIndex += 2 ;
		dwKindScore = Utility.read4Byte(data, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwKindScore = " + dwKindScore) ;
		nIndex += 4 ;
		dwKindWin = Utility.read4Byte(data, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwKindWin = " + dwKindWin) ;
		nIndex += 4 ;
		dwKindLost = Utility.read4Byte(data, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwKindLost = " + dwKindLost) ;
		nIndex += 4 ;
		dwKindFlee = Utility.read4Byte(data, nIndex) ;
		AppUtils.writeLog(TAG, "!@#$%^dwKindFlee = " + dwKindFlee) ;
		nIndex += 4 ;
		// Decoded as STRING with length 0. The fixed 100-byte advance, not the decoded text,
		// decides where the record ends.
		szTableDetail = (String) read(data, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "!@#$%^szTableDetail = " + szTableDetail) ;
		nIndex += 100 ;
		
		return nIndex - pos;
	}

	@Override
	public int writeToByteArray(byte[] data, int pos) {
		return 0;
	}

}
