/*
 * Decodes one entry of the friend list reply, a friend's UID and nickname, followed by the batch
 * count. The fields go straight into a fresh CMD_GP_Friend.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GP_Friend_list_Return extends CmdBase {

	private String TAG = "CMD_GP_Friend_list_Return";
	public int nNum;				//一次性同步好友数
	public CMD_GP_Friend aFriend;
	public CMD_GP_Friend_list_Return() {
	}

	public CMD_GP_Friend_list_Return(byte[] data, int pos) {
		super(data, pos);
	}

	/**
	 * Layout: UID 40, name 64, count slot 4, so it returns 108.
	 */
	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		AppUtils.writeLog(TAG, "data = " + Utility.byteToHexStr(bytes));
		AppUtils.writeLog(TAG, "data.length = " + Utility.byteToHexStr(bytes).length());
		
		// Fields are set directly rather than through CMD_GP_Friend.readFromByteArray, so
		// aFriend.careUserEntity keeps its constructed defaults and its relation value 0 is never
		// copied into it.
		aFriend = new CMD_GP_Friend(0);
		AppUtils.writeLog(TAG, "aFriend[i] = " + aFriend);
		aFriend.szFriend_id = (String) read(bytes, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "aFriend.szFriend_id: " + aFriend.szFriend_id);
		nIndex += 40;
		aFriend.username = (String) read(bytes, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "aFriend.username: " + aFriend.username);
		nIndex += 64;
		
		
		AppUtils.writeLog(TAG, "index = " + nIndex);
		// The count is read with read2Byte at offset 104, but the cursor moves the full 4-byte
		// slot.
		nNum = Utility.read2Byte(bytes, nIndex);
		
		nIndex += 4;
		
		return nIndex - pos;
	}

	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}
}
