/*
 * Builds the request that asks to add a friend. Only writeToByteArray produces bytes: the acting
 * user's UID and the friend's UID, each in a fixed 40-byte wide-char slot.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CMD_GP_AddFriend extends CmdBase {
	private static final String TAG = "CMD_GP_AddFriend";
	public String szUid; // 固定大小为20 * sizeof(wchar)。由于ＵＮＩＣＯＤＥ转码，实际大小为40byte
	public String szTouid; // 好友uid

	public CMD_GP_AddFriend() {

	}

	public CMD_GP_AddFriend(byte[] data, int pos) {
		super(data, pos);
	}

	/**
	 * Reads no fields and returns 0, so the packet's content comes only from writeToByteArray.
	 */
	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}

	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		Utility.stringToWcharUnicodeBytes(szUid, bytes, nIndex);
		AppUtils.writeLog(TAG, " szUid = " + szUid);
		// The cursor moves by the full slot size whatever the string length, so the two slots
		// always end 80 bytes after pos.
		nIndex += 40;
		Utility.stringToWcharUnicodeBytes(szTouid, bytes, nIndex);// 好友uid
		AppUtils.writeLog(TAG, " szTouid = " + szTouid);
		nIndex += 40;
		return nIndex - pos;
	}
}
