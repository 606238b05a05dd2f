/*
 * Decodes a user's gender, score, status, chair, face id and nickname from a server message, with
 * debug logging under CacheHoder.LOG_SWITCH.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSUserInfo extends CmdBase {

	public byte cbGender; //用户性别
	public long lScore; //用户分数
	public int wChairID; //桌子位置
	public int wFaceID; // 系统头像
	public String szNickName; //用户昵称
	public byte cbUserStatus; //用户状态

	public CmdSUserInfo() {
	}

	@Override
	public int writeToByteArray(byte[] Data, int nIndex) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] Data, int nIndex) {
		if (CacheHoder.LOG_SWITCH) Log.e("test", "CmdSUserInfo data = "+ Utility.bytesToHexString(Data));
		int nBeginIndex = nIndex;
		// Parsing starts at fixed offset 3 whatever nIndex was passed; nBeginIndex only affects
		// the returned length.
		nIndex = 3;
		cbGender = Data[nIndex];
		nIndex += 1;
		if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "cbGender = "+cbGender+"  index = "+nIndex);
		lScore = Utility.read4Byte(Data, nIndex);
		nIndex += 4;
		if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "lScore = "+lScore+"  index = "+nIndex);
		cbUserStatus = Data[nIndex];
		// The status byte is followed by one skipped byte before the chair number.
		nIndex += 2;
		if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "cbUserStatus = "+cbUserStatus+"  index = "+nIndex);
		wChairID = Utility.read2Byte(Data, nIndex);
		nIndex += 2;
		if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "wChairID = "+wChairID+"  index = "+nIndex);
		wFaceID = Utility.read2Byte(Data, nIndex);
		nIndex += 2;
		if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "wFaceID = "+wFaceID+"  index = "+nIndex);
		// The nickname takes a fixed 64-byte slot.
		szNickName = (String) read(Data, nIndex, 0, 8);
		nIndex += 64;
		if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "szNickName = "+szNickName+"  index = "+nIndex);
		// Offsets run 3+1+4+2+2+2+64 = 78, so a call with nIndex 0 returns 78.
		return 78-nBeginIndex;
	}

}
