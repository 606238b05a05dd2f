/*
 * Parses the success reply for using an item or querying the backpack. The layout is count and
 * index (2 bytes each), source and target ids (4 each), charm buff (2), item count (4), one
 * request-area byte and a 4-byte score, 23 bytes consumed. Only the score is pushed into
 * CacheHoder.USERINFO. Every other field stays on this object, and each is logged after it is
 * read.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 使用道具/查询背包 成功 
 *
 */
public class Cmd_MB_S_PropertySuccess extends CmdBase {
	private static final String TAG = "Cmd_MB_S_PropertySuccess";
	
	/** 物品数量 */
	public int wItemCount;
	/** 物品索引 */
	public int wPropertyIndex;
	/** 来源标识 */
	public long dwSourceUserID;
	/** 目标标识 */
	public long dwTargetUserID;
	/** 魅力值 */
	public int wScoreBuff;
	/** 物品数量 */
	public long dwPropertyCount;
	/** 请求类型 */
	public byte cbRequestArea;
	/** 积分金币值 */
	public long lScore;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		// This logs the array's identity string, not the bytes received.
		AppUtils.writeLog(TAG, "data---" + b);
		int currentPosition = startPosition;

		//物品数量
		wItemCount = Utility.read2Byte(b, currentPosition);
		currentPosition += 2;
		AppUtils.writeLog(TAG, "wItemCount---" + wItemCount);
		//物品索引
		wPropertyIndex = Utility.read2Byte(b, currentPosition);
		currentPosition += 2;
		AppUtils.writeLog(TAG, "wPropertyIndex---" + wPropertyIndex);
		//来源标识
		dwSourceUserID = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwSourceUserID---" + dwSourceUserID);
		//目标标识
		dwTargetUserID = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwTargetUserID---" + dwTargetUserID);
		//魅力值
		wScoreBuff = Utility.read2Byte(b, currentPosition);
		currentPosition += 2;
		AppUtils.writeLog(TAG, "wScoreBuff---" + wScoreBuff);
		//物品数量
		dwPropertyCount = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwPropertyCount---" + dwPropertyCount);
		//请求类型区域
		cbRequestArea = b[currentPosition];
		currentPosition++;
		AppUtils.writeLog(TAG, "cbRequestArea---" + cbRequestArea);
		//积分金币值
		lScore = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		// The cached score is overwritten on every reply, including backpack queries, so the cache
		// holds whatever score the latest reply carried.
		CacheHoder.USERINFO.score = lScore;
		AppUtils.writeLog(TAG, "lScore---" + lScore);

		return currentPosition - startPosition;
	}

}
