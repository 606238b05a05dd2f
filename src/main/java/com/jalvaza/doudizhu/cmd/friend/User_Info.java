/*
 * Decodes a short user record (UID, name, face, platform, relation byte) into careUserEntity. When
 * the byte is 1 and the user is already in the cached follow list, it raises the relation to 2 and
 * updates the matching row through the ContentResolver. Parsing therefore can write to the
 * provider, and it depends on CacheHoder.careList and CacheHoder.USERINFO being loaded.
 */
package com.jalvaza.doudizhu.cmd.friend;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.CareUserEntity;

public class User_Info extends CmdBase {
	
	private String TAG = "User_Info";
	public String szUser_id; // 用户ID
	public String szUser_Name; //用户名字
	public int dwFace_id; // 头像
	public byte wFrom; // 平台类型
	public byte isFans; // 对方是否已经关注我是否关注
	public CareUserEntity careUserEntity ;
	public Uri uri ;
	public ContentResolver cr ;
	
	
	/**
	 * Needs LandlordActivity.CURRENTYACTIVITY for the resolver used by the update in
	 * readFromByteArray.
	 */
	public User_Info() {
		careUserEntity = new CareUserEntity() ;
		uri =Uri.parse("content://com.jalvaza.lamp.provider.personprovider/allcare");
		cr= LandlordActivity.CURRENTYACTIVITY.getContentResolver();
	}

	public User_Info(byte[] data, int pos) {
		super(data, pos);
	}

	/**
	 * Layout: UID 40, name 64, face 2, platform 1, relation 1, so it returns 108.
	 */
	public int readFromByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		AppUtils.writeLog(TAG, Utility.bytesToHexString(bytes));
		szUser_id = (String) read(bytes, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "szUser_id: " + szUser_id);
		nIndex += 40;
		szUser_Name = (String) read(bytes, nIndex, 0, 8);
		AppUtils.writeLog(TAG, "username: " + szUser_Name);
		nIndex += 64;
		dwFace_id = Utility.read2Byte(bytes, nIndex);
		AppUtils.writeLog(TAG, "dwFace_id: " + dwFace_id);
		nIndex += 2;
		wFrom = bytes[nIndex];
		AppUtils.writeLog(TAG, "wFrom: " + wFrom);
		nIndex++;
		isFans = bytes[nIndex];
		AppUtils.writeLog(TAG, "isFans: " + isFans);
		nIndex++;
		
		careUserEntity.userid=szUser_id;
		AppUtils.writeLog(TAG, " szUser_id = " + szUser_id);
		careUserEntity.username=szUser_Name;
		// 超出头像范围时使用默认头像
		if (dwFace_id < 0||dwFace_id>CacheHoder.FACENUM-1) {
			careUserEntity.faceid= 0;	

		}else {
			careUserEntity.faceid=dwFace_id;	
		}
		
		careUserEntity.mineuser=CacheHoder.USERINFO.szUserUID;
		careUserEntity.usertype=wFrom;
		// This is assigned before the check below, which updates it to 2 when the stored row
		// is raised to 2.
		careUserEntity.careorfans=isFans;

		// 已在关注列表中的用户标记为互相关注
		if (isFans==1&&CacheHoder.careList!=null&&CacheHoder.careList.size()>0) {
			// One ContentValues serves the single update; it is used only on a match.
			ContentValues values=new ContentValues();
			// A linear scan where the first entry with an equal userid wins, so duplicate list
			// entries cause no extra update.
			for (int i = 0; i < CacheHoder.careList.size(); i++) {
				if (CacheHoder.careList.get(i).userid.equals(careUserEntity.userid)) {
					isFans=2;
					careUserEntity.careorfans=isFans;
					values.put("careorfans", isFans);
					// The where clause matches both the user ID and the logged-in owner, so rows
					// stored for other accounts are left unchanged.
					cr.update(uri, values, " userid=? and mineuser=?",
							new String[] { szUser_id, CacheHoder.USERINFO.szUserUID });
					// Stops after the first match, so at most one update is issued per record.
					break;
				}
			}
		}
		
		return nIndex - pos;
	}

	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}

}
