/*
 * Applies a 9-byte update straight to shared state: a 4-byte score into CacheHoder.USERINFO.score,
 * a 1-byte refresh flag into CacheHoder.bIsUpdateInfo, and a 4-byte match score into
 * CacheHoder.USERINFO.lMatchScore.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CMD_MB_UpdataInfo extends CmdBase {
	public long lScore;		//分数
	public byte bIsUpdateInfo;//是否刷新信息
	
	

	@Override
	public int writeToByteArray(byte[] sendData, int dwBegin) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] recvData, int dwBegin) {
		// CacheHoder.USERINFO must already exist; the match score is stored only there, not in a
		// field of this object.
		int index = dwBegin;
		lScore = Utility.read4Byte(recvData, index);
		index+=4;
		CacheHoder.USERINFO.score = lScore;//缓存分数
		
		bIsUpdateInfo = recvData[index];
		index+=1;
		CacheHoder.bIsUpdateInfo = bIsUpdateInfo;
		
		CacheHoder.USERINFO.lMatchScore = Utility.read4Byte(recvData, index);
        index+=4;
		return index - dwBegin;
	}

}
