/*
 * Decodes one followed-user record (UID, name, face, platform, gender, coordinates, relation byte)
 * and maps it into careUserEntity. It follows the same 117-byte layout as the fan record. The
 * differences are that coordinates are scaled in double precision and any relation byte other than
 * 1 maps to 0 instead of 2. The constructor fetches a ContentResolver and URI, but this class
 * never uses them.
 */
package com.jalvaza.doudizhu.cmd.friend;

import android.content.ContentResolver;
import android.net.Uri;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.CareUserEntity;

public class CMD_GP_Friend_Info extends CmdBase {
	
	private String TAG = "CMD_GP_Friend_Info";
	public String szUser_id; // 用户ID
	public String szUser_Name; //用户名字
	public int dwFace_id; // 头像
	public byte wFrom; // 平台类型
	public byte wGender; // 性别
	public long dwLongitude; // 经度
	public long dwLatitude; // 纬度
	public byte isFans; // 用户是否已经关注我是0 未关注 ，1 关注和否关注交叉用户，2。 关注但没有关注我的用户
	public CareUserEntity careUserEntity ;
	public Uri uri ;
	public ContentResolver cr ;
	
	
	/**
	 * Needs LandlordActivity.CURRENTYACTIVITY to be set; only this constructor creates the
	 * careUserEntity filled by readFromByteArray.
	 */
	public CMD_GP_Friend_Info() {
		careUserEntity = new CareUserEntity() ;
		uri =Uri.parse("content://com.jalvaza.lamp.provider.personprovider/allcare");
		cr= LandlordActivity.CURRENTYACTIVITY.getContentResolver();
	}

	public CMD_GP_Friend_Info(byte[] data, int pos) {
		super(data, pos);
	}

	/**
	 * Offsets: UID 0, name 40, face 104, platform 106, gender 107, longitude 108, latitude 112,
	 * relation 116, so it returns 117.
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
		wGender = bytes[nIndex];
		AppUtils.writeLog(TAG, "wGender: " + wGender);
		nIndex++;
		dwLongitude = Utility.read4Byte(bytes, nIndex);
		AppUtils.writeLog(TAG, "dwLongitude: " + dwLongitude);
		nIndex += 4;
		dwLatitude = Utility.read4Byte(bytes, nIndex);
		AppUtils.writeLog(TAG, "dwLatitude: " + dwLatitude);
		nIndex += 4;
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
		// mineuser ties the row to the logged-in account, so CacheHoder.USERINFO must be filled
		// first.
		careUserEntity.mineuser=CacheHoder.USERINFO.szUserUID;
		careUserEntity.usertype=wFrom;
		careUserEntity.gender=wGender;
		// Double division, so for example 39900000 becomes 39.9 with no float rounding.
		careUserEntity.dwLongitude = dwLongitude/(1000000.0);
		careUserEntity.dwLatitude = dwLatitude/(1000000.0);
		// Only 1 passes through unchanged; 0, 2 or anything else is stored as 0.
		if (isFans!=1) {
			careUserEntity.careorfans=0;
		}else {
			careUserEntity.careorfans=isFans;
		}
		
		return nIndex - pos;
	}

	/**
	 * Writes nothing and returns 0.
	 */
	public int writeToByteArray(byte[] bytes, int pos) {
		int nIndex = pos;
		return nIndex - pos;
	}
}
