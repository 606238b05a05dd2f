/*
 * Decodes a 64-byte score update for one user: a 4-byte id, then 15 four-byte values, each stored
 * into userScore and most also into that user's UserEntity. The entity comes from
 * AppUtils.foundUserByUserID. Score, experience and kind score are also copied to
 * CacheHoder.USERINFO when the id matches its uid. writeToByteArray sends nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.UserEntity;

public class CmdGRUserScore extends CmdBase {
	private static final String TAG = "CmdGRUserScore";
	
	
	public long 			lUserID;					//用户 I D
	public tagUserScore userScore;
	public int order;
	
	/**
	 * userScore is created once here and overwritten by every read, so a caller holding it sees
	 * the latest update.
	 */
	public CmdGRUserScore(){
		userScore = new tagUserScore();
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		int index = dwBegin;
		
		lUserID = Utility.read4Byte(recvData, index);
		index += 4;

		UserEntity uEntity = AppUtils.foundUserByUserID(lUserID);

		// With no match, a fresh entity takes the values, but this method does not store it, so
		// they remain only in userScore and, for the current user, in CacheHoder.USERINFO.
		if (uEntity == null) {
			uEntity = new UserEntity();
		}
		
		userScore.lScore = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.score = userScore.lScore;
		if (lUserID == CacheHoder.USERINFO.uid) {
			CacheHoder.USERINFO.score = userScore.lScore;
		}
		
		userScore.lGrade = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.grade = userScore.lGrade;
		
		userScore.lInsure = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.insure = userScore.lInsure;
		
		// The four general counts from here to dwFleeCount stay only in userScore; the entity's
		// win, loss, flee and draw counts come from the dwKind values further down.
		userScore.dwWinCount = Utility.read4Byte(recvData, index);
		index += 4;

		userScore.dwLostCount = Utility.read4Byte(recvData, index);
		index += 4;
		
		userScore.dwDrawCount = Utility.read4Byte(recvData, index);
		index += 4;
		
		userScore.dwFleeCount = Utility.read4Byte(recvData, index);
		index += 4;
		
		userScore.dwUserMedal = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.dwUserMedal = userScore.dwUserMedal;
		
		userScore.dwExperience = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.dwExperience = userScore.dwExperience;
		if (lUserID == CacheHoder.USERINFO.uid) {
			CacheHoder.USERINFO.dwExperience = userScore.dwExperience;
		}
		
		userScore.dwLoveLiness = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.dwLoveLiness = userScore.dwLoveLiness;
		
		userScore.dwKindScore = Utility.read4Byte(recvData, index);
		index += 4;
		if (lUserID == CacheHoder.USERINFO.uid) {
			CacheHoder.USERINFO.lKindScore = userScore.dwKindScore;
		}
		uEntity.lKindScore = userScore.dwKindScore;
		
		
		userScore.dwKindWin = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.victory = userScore.dwKindWin;
		
		userScore.dwKindLost = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.failure = userScore.dwKindLost;
		
		userScore.dwKindFlee = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.runAway = userScore.dwKindFlee;
		
		userScore.dwKindDraw = Utility.read4Byte(recvData, index);
		index += 4;
		uEntity.drawCount = userScore.dwKindDraw;
		AppUtils.writeLog(TAG, "uEntity.lKindScore=userScore.dwKindScore"+ userScore.dwKindScore);
		// 4 + 15 × 4 = 64 bytes consumed.
		return index - dwBegin;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		return 0;
	}

}
