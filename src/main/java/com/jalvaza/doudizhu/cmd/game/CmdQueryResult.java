/*
 * Decodes a user profile returned by a query, in a fixed order: ID, nickname, face, gender, user
 * type, two scores, win/loss/flee counts, custom face ID and a device UID. Each field lands in a
 * public member, and most are logged as they are read. Encoding writes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdQueryResult extends CmdBase {
	
	private static final String TAG = "CmdQueryResult";
	public long dwUserID;                           //用户 I D
	public String szNickName;                     //昵称信息
	public int  wFaceID;                          //头像标识
	public byte  cbGender;                        //性别标识
	public byte  cbUserType;                      //用户类型
	public long dwScore;                           //用户游戏币信息
	public long dwKindScore;                       //用户游戏币信息
	public long dwWinCount;                        //胜利盘数
	public long dwLostCount;                       //失败盘数
	public long dwFleeCount;                       //逃跑盘数
	public long dwCustomID;                        //自定头像
	public String szUserUID;                        //手机UID
	
	
	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		// Logs the entire buffer before any field is parsed.
		AppUtils.writeLog(TAG, "CmdSPassCard read data: "+Utility.bytesToHexString(data));
		int nSize = nStartPos;
		dwUserID = Utility.read4Byte(data, nSize);
		AppUtils.writeLog(TAG, "dwUserID: "+dwUserID);
		nSize+=4;
		szNickName = Utility.wcharUnicodeBytesToString(data, nSize, 0);
		AppUtils.writeLog(TAG, "szNickName: "+szNickName);
		// The nickname occupies a fixed 32-unit, 64-byte field regardless of its decoded length.
		nSize+=0x20*2;

		wFaceID = Utility.read2Byte(data, nSize);
		AppUtils.writeLog(TAG, "wFaceID: "+wFaceID);
		nSize+=2;

		cbGender = data[nSize];
		AppUtils.writeLog(TAG, "cbGender: "+cbGender);
		nSize+=1;

		cbUserType = data[nSize];
		AppUtils.writeLog(TAG, "cbUserType: "+cbUserType);
		nSize+=1;

		dwScore = Utility.read4Byte(data, nSize);
		AppUtils.writeLog(TAG, "dwScore: "+dwScore);
		nSize+=4;

		dwKindScore = Utility.read4Byte(data, nSize);
		AppUtils.writeLog(TAG, "dwKindScore: "+dwKindScore);
		nSize+=4;

		// The three result counts are read without logging.
		dwWinCount = Utility.read4Byte(data, nSize);
		nSize+=4;

		dwLostCount = Utility.read4Byte(data, nSize);
		nSize+=4;

		dwFleeCount = Utility.read4Byte(data, nSize);
		nSize+=4;
		
		dwCustomID = Utility.read4Byte(data, nSize);
		AppUtils.writeLog(TAG, "dwCustomID: "+dwCustomID);
		nSize+=4;
		
		szUserUID = Utility.wcharUnicodeBytesToString(data, nSize, 0);
		AppUtils.writeLog(TAG, "szUserUID: "+szUserUID);
		// The UID field is 38 bytes, so the total consumed is 4 + 64 + 2 + 1 + 1 + 6 × 4 + 38 =
		// 134 bytes.
		nSize+=38;

		return nSize - nStartPos;
	}

}
