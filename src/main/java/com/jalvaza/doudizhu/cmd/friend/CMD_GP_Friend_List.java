/*
 * Builds a paged request for the friend list. It writes the caller's UID, the acting UID, the page
 * size and the page number.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

// 获取好友列表
public class CMD_GP_Friend_List extends CmdBase {
	
	private static final String TAG = "CMD_GP_Friend_List";
	public String szMyuid; //我的uid
	public String szUserID; // 执行人UID
	public int nNum; // 一次性同步好友数
	public int nPage; //第几页

	public CMD_GP_Friend_List() {

	}

	public CMD_GP_Friend_List(byte[] data, int pos) {
		super(data, pos);
	}

	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}

	/**
	 * Layout: szMyuid at 0, szUserID at 40, nNum at 80, nPage at 84, returning 88 bytes.
	 */
	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		Utility.stringToWcharUnicodeBytes(szMyuid, bytes, nIndex);//我的uid
		nIndex += 40;
		Utility.stringToWcharUnicodeBytes(szUserID, bytes, nIndex);
		nIndex += 40;
		Utility.write2byte(bytes, nNum, nIndex);
		// Each count occupies a 4-byte slot regardless of what write2byte fills.
		nIndex += 4;
		Utility.write2byte(bytes, nPage, nIndex);//第几页
		nIndex += 4;
		return nIndex - pos;
	}

}
