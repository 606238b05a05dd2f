/*
 * Decodes a server progress update for a match: the current score, overall and table ranks, the
 * table's player count, the number of tables still playing, and the match name.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdSAthlaticsPrompt extends CmdBase {

	public int score; //当前局积分
	public short aLLRank; //总排名
	public short tableRank; //牌桌排名
	public short userCount; //牌桌人数
	public short playingTable; //进行中桌子数
	public String matchName; //比赛名称

	public CmdSAthlaticsPrompt() {
	}

	@Override
	public int writeToByteArray(byte[] Data, int nIndex) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] Data, int nIndex) {
		int nBeginIndex = nIndex;
		score = Utility.read4Byte(Data, nIndex);
		nIndex += 4;
		// Each short field is read as two bytes and cast, which keeps the low 16 bits.
		aLLRank = (short)Utility.read2Byte(Data, nIndex);
		nIndex += 2;
		tableRank = (short)Utility.read2Byte(Data, nIndex);
		nIndex += 2;
		userCount = (short)Utility.read2Byte(Data, nIndex);
		nIndex += 2;
		playingTable = (short)Utility.read2Byte(Data, nIndex);
		nIndex += 2;
		// The name sits in a fixed 64-byte slot whatever its length, so the result is 4 + 4×2 + 64
		// = 76 bytes.
		matchName = Utility.wcharUnicodeBytesToString(Data, nIndex, 0);
		nIndex += 64;
		return nIndex - nBeginIndex;
	}
}
