/*
 * Decodes one player's record from a received byte array into the public fields and a new
 * UserEntity, then stores that entity in the shared CacheHoder state. readFromByteArray walks a
 * fixed layout from dwBegin. It copies each value into both its field and the entity, logs it, and
 * returns the 161 bytes it consumed. The record replaces CacheHoder.USERINFO when its id equals
 * that user's uid, and otherwise goes into the other-player map. writeToByteArray writes nothing
 * and returns 0.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.UserEntity;

public class TagUserInfoHead extends CmdBase{
	
	private static final String TAG = "tagUserInfoHead";

	public long dwUserID;//用户 I D
	public int wFaceID;//头像索引
	public byte cbGender;//用户性别
	public byte dwUserType;//用户类型
	
	public int wTableID;//桌子位置
	public int wChairID;//椅子位置
	public byte cbUserStatus;//用户状态
	public long lScore;//用户分数
	public long lGrade;//用户成绩
	public long lInsure;//用户银行
	public long lKindScore;//游戏豆 
	public String szUserID;//用户的唯一ID
	public String szNickName;//昵称
	public long dwWinCount;//胜利盘数
	public long dwLostCount;//失败盘数
	public long dwDrawCount;//和局盘数
	public long dwFleeCount;//逃率盘数
	public long dwExperience;//用户经验
	public int wUserBuff;//用户buff
	public long dwBuffTimes;//buff次数
	public int nMatchScore;//比赛分数

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		// Logs the whole buffer as hex, not just the record starting at dwBegin.
		AppUtils.writeLog(TAG, "data = "+Utility.bytesToHexString(recvData));
		int index = dwBegin;
		// A new entity is built on every call, so the cached object is replaced rather than
		// updated in place.
		UserEntity userEntity = new UserEntity();
		
		dwUserID = Utility.read4Byte(recvData, index);
		AppUtils.writeLog(TAG, "!@#$%^dwUserID = "+dwUserID);
		userEntity.setUid(String.valueOf(dwUserID));
		index += 4;
		
		wFaceID = Utility.read2Byte(recvData, index);
		userEntity.face = wFaceID;
		AppUtils.writeLog(TAG, "!@#$%^wFaceID = "+wFaceID);
		index += 2;
		
		cbGender = recvData[index];
		userEntity.sex = cbGender;
		AppUtils.writeLog(TAG, "!@#$%^cbGender = "+cbGender);
		index += 1;
		
		dwUserType = recvData[index];
		userEntity.setUserType(dwUserType);
		AppUtils.writeLog(TAG, "!@#$%^dwUserType = "+dwUserType);
		index += 1;

		wTableID = Utility.read2Byte(recvData, index);
		userEntity.deskid = wTableID;
		AppUtils.writeLog(TAG, "!@#$%^wTableID = "+wTableID);
		index += 2;
		
		wChairID = Utility.read2Byte(recvData, index);
		userEntity.order = wChairID;
		AppUtils.writeLog(TAG, "!@#$%^wChairID = "+wChairID);
		index += 2;
		
		cbUserStatus = recvData[index];
		AppUtils.writeLog(TAG, "!@#$%^cbUserStatus = "+cbUserStatus);
		userEntity.state = cbUserStatus;
		index += 1;
		
		lScore = Utility.read4Byte(recvData, index);
		userEntity.score = lScore;
		AppUtils.writeLog(TAG, "!@#$%^lScore = "+lScore);
		index += 4;
		
		lGrade = Utility.read4Byte(recvData, index);
		userEntity.grade = lGrade;
		AppUtils.writeLog(TAG, "!@#$%^lGrade = "+lGrade);
		index += 4;
		
		lInsure = Utility.read4Byte(recvData, index);
		userEntity.insure = lInsure;
		AppUtils.writeLog(TAG, "!@#$%^lInsure = "+lInsure);
		index += 4;
		
		lKindScore = Utility.read4Byte(recvData, index);
		userEntity.lKindScore = lKindScore;
		AppUtils.writeLog(TAG, "!@#$%^lKindScore = "+lKindScore);
		index += 4;
		
		// The id string sits in a 38-byte slot, and index moves by the slot size whatever length
		// read returns, so the nickname starts 38 bytes later.
		szUserID = (String) read(recvData, index, 0, 8);
		userEntity.szUserUID = szUserID;
		AppUtils.writeLog(TAG, "!@#$%^szUserID = "+szUserID);
		index += 38;
		
		// The nickname has a 64-byte slot, which brings the offset to 131.
		szNickName = (String) read(recvData, index, 0, 8);
		userEntity.uname = szNickName;
		AppUtils.writeLog(TAG, "!@#$%^szNickName = "+szNickName);
		index += 64;
		
		dwWinCount = Utility.read4Byte(recvData, index);
		userEntity.victory = dwWinCount;
		AppUtils.writeLog(TAG, "!@#$%^dwWinCount = "+dwWinCount);
		index += 4;
		
		dwLostCount = Utility.read4Byte(recvData, index);
		userEntity.failure = dwLostCount;
		AppUtils.writeLog(TAG, "!@#$%^dwLostCount = "+dwLostCount);
		index += 4;
		
		dwDrawCount = Utility.read4Byte(recvData, index);
		userEntity.drawCount = dwDrawCount;
		AppUtils.writeLog(TAG, "!@#$%^dwDrawCount = "+dwDrawCount);
		index += 4;
		
		dwFleeCount = Utility.read4Byte(recvData, index);
		userEntity.runAway = dwFleeCount;
		AppUtils.writeLog(TAG, "!@#$%^dwFleeCount = "+dwFleeCount);
		index += 4;
		
		dwExperience = Utility.read4Byte(recvData, index);
		userEntity.dwExperience = dwExperience;
		AppUtils.writeLog(TAG, "!@#$%^dwExperience = "+dwExperience);
		index += 4;
		
		// wUserBuff, dwBuffTimes and nMatchScore stay only in this object's fields; none of them
		// is copied into the entity.
		wUserBuff = Utility.read2Byte(recvData, index);
		AppUtils.writeLog(TAG, "!@#$%^wUserBuff = "+wUserBuff);
		index += 2;
		
		dwBuffTimes = Utility.read4Byte(recvData, index);
		AppUtils.writeLog(TAG, "!@#$%^dwBuffTimes = "+dwBuffTimes);
		index += 4;
		
		nMatchScore = Utility.read4Byte(recvData, index);
        index += 4;
		
		// Dereferences CacheHoder.USERINFO, so it must be set before any record is read.
		if(dwUserID == CacheHoder.USERINFO.uid) {// 本人的信息
			// Chairs 0..2 form a ring: previous = (order+2)%3 and next = (order+1)%3, so chair 1
			// gives previous 0 and next 2. Any other chair value leaves both at the entity's
			// defaults.
			if(userEntity.order == 0){
				userEntity.prePlayerOrder = 2;
				userEntity.nextPlayerOrder = 1;
			}else if(userEntity.order == 1){
				userEntity.prePlayerOrder = 0;
				userEntity.nextPlayerOrder = 2;
			}else if(userEntity.order == 2){
				userEntity.prePlayerOrder = 1;
				userEntity.nextPlayerOrder = 0;
			}
			CacheHoder.USERINFO = userEntity;
		}else {// 其他玩家的信息
			CacheHoder.USERSSTATEENTITY.userEntitys.put(userEntity.uid, userEntity);
		}
		// The offsets sum to 161: 13 bytes of id and seat data, 16 of scores, 38 + 64 of strings,
		// 20 of counts, then 2 + 4 + 4.
		return index - dwBegin;
	}

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		return 0;
	}

}
