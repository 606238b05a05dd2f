/*
 * Serializes an item-use request: a 2-byte count, a 2-byte item index, 4-byte source and target
 * user ids, then one request-area byte, 13 bytes in total. Each numeric field is logged after it
 * is written. The success reply starts with the same four fields in the same order. Reading
 * returns 0.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 使用物品
 *
 */
public class Cmd_MB_C_PropertyUse extends CmdBase {
	private static final String TAG = "Cmd_MB_C_PropertyUse";
	
	/** 物品数量 */
	public int wItemCount;
	/** 物品索引 */
	public int wPropertyIndex;
	/** 来源标识 */
	public long dwSourceUserID;
	/** 目标标识 */
	public long dwTargetUserID;
	/** 请求类型 */
	public byte cbRequestArea;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;

		//物品数量
		Utility.write2byte(b, wItemCount, currentPosition);
		currentPosition += 2;
		AppUtils.writeLog(TAG, "wItemCount---" + wItemCount);
		//物品索引
		Utility.write2byte(b, wPropertyIndex, currentPosition);
		currentPosition += 2;
		AppUtils.writeLog(TAG, "wPropertyIndex---" + wPropertyIndex);
		//来源标识
		Utility.write4byte(b, dwSourceUserID, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwSourceUserID---" + dwSourceUserID);
		//目标标识
		Utility.write4byte(b, dwTargetUserID, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwTargetUserID---" + dwTargetUserID);
		//请求类型
		b[currentPosition] = cbRequestArea;
		currentPosition++;

		return currentPosition - startPosition;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

}
