/*
 * Parses a purchase-success reply of three 4-byte ints, 12 bytes consumed. Writing produces
 * nothing.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 购买成功
 */

public class Cmd_MB_S_BuySuccess extends CmdBase {
	private static final String TAG = "Cmd_MB_S_BuySuccess";
	
	/** 用户id */
	public int UserID;
	/** 物品id */
	public int baobi;
	/** 选择 0宝币 1积分 */
	public int score;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		// 用户id
		UserID = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		// The reply carries score before baobi, the reverse of the order Cmd_MB_C_PropertyBuy
		// writes them, so each side must stay matched to its own wire order.
		score = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		baobi = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		return currentPosition - startPosition;
	}
}
