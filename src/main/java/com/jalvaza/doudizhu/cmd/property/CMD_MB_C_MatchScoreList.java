/*
 * Serializes the exchange-record query as a single 4-byte user id and returns 4. nUserid is not
 * taken from CacheHoder, so the caller must set it before writing. Reading returns 0.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 查询兑换记录
 */
public class CMD_MB_C_MatchScoreList extends CmdBase {

	/**用户id*/
	public int nUserid;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		// 用户id
		Utility.write4byte(b, nUserid, currentPosition);
		currentPosition += 4;
		return currentPosition - startPosition;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		return 0;
	}

}
