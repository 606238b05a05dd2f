/*
 * Decodes one follow or fan list entry, made of a UID and a nickname, into fields and a
 * CareUserEntity. The entity's relation type is fixed by the constructor argument rather than read
 * from the bytes.
 */
package com.jalvaza.doudizhu.cmd.friend;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.CareUserEntity;

public class CMD_GP_Friend extends CmdBase {

	private String TAG = "CMD_GP_Friend";
	public String szFriend_id; // 好友UID
	public String username; //好友呢称;
	public CareUserEntity careUserEntity ;
	public int careOfFans; //1为关注，2为粉丝
	
	
	/**
	 * careOfFans is copied into every entity this instance parses, 1 for follow and 2 for fan
	 * according to the field comment.
	 */
	public CMD_GP_Friend(int careOfFans) {
		careUserEntity = new CareUserEntity() ;
		this.careOfFans=careOfFans;
	}

	/**
	 * Leaves careUserEntity unset, and readFromByteArray writes into it, so instances meant for
	 * parsing come from the int constructor.
	 */
	public CMD_GP_Friend(byte[] data, int pos) {
		super(data, pos);
	}

	/**
	 * Reads a 40-byte UID slot and a 64-byte name slot, returning 104.
	 */
	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		AppUtils.writeLog(TAG, Utility.bytesToHexString(bytes));
		szFriend_id = (String) read(bytes, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "szFriend_id: " + szFriend_id);
		nIndex += 40;
		username = (String) read(bytes, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "username: " + username);
		nIndex += 64;
		
		careUserEntity.userid=szFriend_id;
		AppUtils.writeLog(TAG, " szFriend_id = " + szFriend_id);
		careUserEntity.username=username;
		// The owner UID comes from CacheHoder.USERINFO, which must already be loaded.
		careUserEntity.mineuser=CacheHoder.USERINFO.szUserUID;
		// The narrowing cast keeps only the low byte, so values outside -128..127 wrap.
		careUserEntity.careorfans=(byte) careOfFans;
		
		return nIndex - pos;
	}

	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}
}
