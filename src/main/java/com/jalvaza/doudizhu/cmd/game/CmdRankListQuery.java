/*
 * Encodes a ranking list request as a 2-byte page, a 2-byte type and a 4-byte uid, 8 bytes in all;
 * decoding reads nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdRankListQuery extends CmdBase {

	private static final String TAG = "CmdRankListQuery";
	
	public int wPage;
	public int wType;
	public long uid;
	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nSize = nStartPos;
		Utility.write2byte(data, wPage, nSize);
		nSize+=2;
		
		Utility.write2byte(data, wType, nSize);
		nSize+=2;
		
		Utility.write4byte(data, uid, nSize);
		nSize+=4;
		return nSize - nStartPos;
	}

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		return 0;
	}

}
