/*
 * Serializes an exchange request from caller-set fields: user id (4 bytes), goods id (2 bytes),
 * then the points to pay (4 bytes), 10 bytes in total. Reading does nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 请求兑换
 */
public class CMD_MB_C_PayMatchScore extends CmdBase {
	private static final String TAG = "CMD_MB_C_PayMatchScore";
	
	/**用户id*/
	public int nUserid;
	/**物品ID*/
	public int nGoodsID;
	/**支付积分*/
	public int nPayMatchScore;
	
	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		//用户ID
		Utility.write4byte(b, nUserid, currentPosition);
		currentPosition += 4;
		//物品ID
		Utility.write2byte(b, nGoodsID, currentPosition);
		currentPosition += 2;
		//支付积分
		Utility.write4byte(b, nPayMatchScore, currentPosition);
		currentPosition += 4;
		return currentPosition - startPosition;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

}
