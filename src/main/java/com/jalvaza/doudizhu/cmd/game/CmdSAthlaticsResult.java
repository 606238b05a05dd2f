/*
 * Decodes the final match rewards from the server: gold, medal and experience amounts, then the
 * final ranking.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdSAthlaticsResult extends CmdBase {

	public int rewardGold; //奖励游戏币
	public int rewardMedal; //奖励奖牌
	public int rewardExperience; //奖励经验
	public int ranking; //最终排名
//接收金币 4 字节（int）
//接受奖牌 4 字节（int）
//接收经验 4 字节（int） 服务端发往客户端，提示用户的最终的奖励信息

	public CmdSAthlaticsResult() {
	}

	@Override
	public int writeToByteArray(byte[] Data, int nIndex) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] Data, int nIndex) {
		int nBeginIndex = nIndex;
		rewardGold = Utility.read4Byte(Data, nIndex);
		nIndex += 4;
		rewardMedal = Utility.read4Byte(Data, nIndex);
		nIndex += 4;
		rewardExperience = Utility.read4Byte(Data, nIndex);
		nIndex += 4;
		// Only two bytes are read for the ranking but four are skipped, so the message takes
		// 4+4+4+4 = 16 bytes.
		ranking = Utility.read2Byte(Data, nIndex);
		nIndex += 4;
		return nIndex - nBeginIndex;
	}
}
