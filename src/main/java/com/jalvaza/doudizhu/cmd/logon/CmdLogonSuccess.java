/*
 * Decodes a logon success reply into a UserEntity, reading fields at fixed offsets in wire order
 * and advancing the offset by each field's width after reading it, so the return value is the
 * record size consumed. The decoded entity is then published as CacheHoder.USERINFO, and the
 * update-info flag is copied into CacheHoder.bIsUpdateInfo. writeToByteArray writes nothing and
 * returns 0.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.UserEntity;

public class CmdLogonSuccess extends CmdBase {

	private static final String TAG = "CmdLogonSuccess";

	public UserEntity userEntity = new UserEntity();

	@Override
	public int writeToByteArray(byte[] data, int nIndex) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int nIndex) {
		int nIndexBase = nIndex;
        userEntity.face = Utility.read2Byte(data, nIndex);
        // A face id outside 0..FACENUM-1 falls back to 0; for example, if FACENUM were 10, both 12
        // and -1 would become 0.
        if (userEntity.face <0 || userEntity.face>CacheHoder.FACENUM-1) {
            userEntity.face = 0;
        }
		nIndex += 2;
		// Sex is a single byte, read and stepped past in one go by the post-increment.
		userEntity.sex = data[nIndex++];
		userEntity.uid = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		userEntity.dwGameID = Utility.read4Byte(data, nIndex);
		nIndex += 4;
		userEntity.dwExperience= Utility.read4Byte(data, nIndex);
		nIndex += 4;
		userEntity.score= Utility.read4Byte(data, nIndex);
		nIndex += 4;

		// Strings sit in fixed wide-character slots whatever their decoded length: the nickname
		// takes 32 chars (64 bytes), the UID 19 chars (38 bytes) and the face address 64 chars
		// (128 bytes).
		userEntity.uname = (String) read(data, nIndex, 0, 8);
		nIndex += 32 * 2;

		userEntity.szUserUID = (String) read(data, nIndex, 0, 8);
		nIndex += 19 * 2;
		userEntity.szFaceAddr = (String) read(data, nIndex, 0, 8);
		nIndex += 64 * 2;
		userEntity.isUpdateInfo = data[nIndex];
		CacheHoder.bIsUpdateInfo = userEntity.isUpdateInfo;
		nIndex += 1;
		userEntity.wFrom = data[nIndex];
		nIndex += 1;
		// The first-login flag byte is read only when this branch is taken, and the unconditional
		// skip below moves one more byte in either case, so the match score is read one byte
		// further on when the branch runs.
		if(CacheHoder.GR_URL == "203.0.113.52"){
			CacheHoder.bIsFristLog= data[nIndex];
			nIndex += 1;
            AppUtils.writeLog("lzw","CacheHoder.bIsFristLog "+CacheHoder.bIsFristLog);
		}
		nIndex += 1;

		userEntity.lMatchScore = Utility.read4Byte(data, nIndex);
		nIndex += 4;

		// This replaces whatever user was cached before with the entity just decoded.
		CacheHoder.USERINFO = userEntity;

        // Logs the whole raw buffer as hex, followed by the decoded fields.
        print(data,userEntity);

		return nIndex - nIndexBase;
	}

	private void print(byte[] data, UserEntity userEntity) {
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(data));
		AppUtils.writeLog(TAG, "头像标识 = " + userEntity.face);
		AppUtils.writeLog(TAG, "用户性别 = " + userEntity.sex);

		AppUtils.writeLog(TAG, "用户 ID = " + userEntity.uid);
		AppUtils.writeLog(TAG, "游戏 ID = " + userEntity.dwGameID);
		AppUtils.writeLog(TAG, "经验数值 = " + userEntity.dwExperience);
		AppUtils.writeLog(TAG, "用户金币 = " + userEntity.lUserScore);
		AppUtils.writeLog(TAG, "用户昵称 = " + userEntity.uname);
		AppUtils.writeLog(TAG, "用户的UID = " + userEntity.szUserUID);
		AppUtils.writeLog(TAG, "用户头像地址 = " + userEntity.szFaceAddr);
		AppUtils.writeLog(TAG, "是否提示用户更新资料（0 提示更新） = " + userEntity.isUpdateInfo);

		AppUtils.writeLog(TAG, "来自哪里 1、乐奇2、新浪 = " + userEntity.wFrom);
	}
}
