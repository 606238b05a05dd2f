/*
 * Parses the player's coin balance as an 8-byte double and consumes 8 bytes. It stores the balance
 * in CacheHoder.USERINFO.baobi and logs it. Writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 返回玩家宝币
 * 
 */
public class CMD_MB_S_UserMoney extends CmdBase {
	private static final String TAG = "CMD_MB_S_UserMoney";
	
	/** 玩家身上宝币 */
	public double lMoney;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		lMoney = Utility.byteToDouble(b, currentPosition);
		currentPosition += 8;
		// This runs on every parse, so the cached balance always reflects the latest reply.
		CacheHoder.USERINFO.baobi = lMoney;
		AppUtils.writeLog(TAG, "lMoney---" + lMoney);
		return currentPosition - startPosition;
	}

}
