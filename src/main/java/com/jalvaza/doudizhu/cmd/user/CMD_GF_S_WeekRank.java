/*
 * Decodes a weekly ranking reply for 4 weeks with 3 players each and reports 488 bytes consumed.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GF_S_WeekRank extends CmdBase {
	
	public String[][] rankUserName = new String[4][3];
	public String[] timeDate = new String[4];
	public int[][] rankUserScore = new int[4][3];
	
	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		// The layout is grouped by kind, not by week: 12 names in 32-byte slots (384 bytes), then
		// 4 dates in 14-byte slots (56), then 12 four-byte scores (48), giving 384 + 56 + 48 =
		// 488.
		int index = dwBegin;
		for(int i = 0 ; i < rankUserName.length; i++) {//一共有多少周
			// The inner bound uses row 0's length, which matches every row because each row is
			// allocated with 3 columns.
			for(int j = 0 ; j < rankUserName[0].length; j++) {
				
				rankUserName[i][j] = Utility.wcharUnicodeBytesToString(recvData, index, 0);;//读取用户名字
				index+=32;
			}
		}

		for(int i = 0 ; i < timeDate.length; i++) {//一共有多少周
			
			timeDate[i] = Utility.wcharUnicodeBytesToString(recvData, index, 0);;//读取周时间
			index+=14;
		}
		
		for(int i = 0 ; i < rankUserScore.length; i++) {//一共有多少周
			for(int j = 0 ; j < rankUserScore[0].length; j++) {
				
				rankUserScore[i][j] = Utility.read4Byte(recvData, index);;//读取用户分数
				index+=4;
			}
		}
		return index - dwBegin;
	}

}
