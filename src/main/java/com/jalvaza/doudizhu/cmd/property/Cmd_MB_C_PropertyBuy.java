/*
 * Serializes a purchase request as three 4-byte ints, 12 bytes in total. The first is the user id,
 * the second is the item id held in the field named baobi, and the third is the payment choice
 * held in score (0 coins, 1 points, per the field comment).
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**-----------------------------------------------------
 * 购买物品
 * 
 */
public class Cmd_MB_C_PropertyBuy extends CmdBase {
	private static final String TAG = "Cmd_MB_C_PropertyBuy";
	
	/** 用户id */
	public int UserID;
	/** 物品id */
	public int baobi;
	/** 选择 0宝币 1积分 */
	public int score;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		// 用户id
		Utility.write4byte(b, UserID, currentPosition);
		currentPosition += 4;
		// 物品id
		Utility.write4byte(b, baobi, currentPosition);
		currentPosition += 4;
		// 选择 0宝币 1积分
		Utility.write4byte(b, score, currentPosition);
		currentPosition += 4;
		return currentPosition - startPosition;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

}
