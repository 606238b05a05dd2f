/*
 * Parses an 89-byte user status record and merges it into shared user state. Fields are kept on
 * this object and on a UserEntity found by id, or on a new one if none exists; the match score
 * goes only to the entity. Another user's entity is written back through
 * AppUtils.updateUserByUserID. For the logged-in user the values go onto CacheHoder.USERINFO
 * instead, which may also release the game connection and recompute the neighbouring seats.
 * Writing is not supported and returns zero.
 */
package com.jalvaza.doudizhu.cmd.user;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.UserEntity;

public class CmdGRUserStatus extends CmdBase
{
  private static final String TAG = "CmdGRUserStatus";
  public long dwScore;
  public byte gender;
  public long lMatchScore;
  public int lUserID;
  public String szNickName;
  public int wFaceID;
  public long wScore;
  public byte wUserType;
  /**
   * Filled during parsing; the leave check below reads its table, chair and raw status byte.
   */
  public tagUserStatus userStatus = new tagUserStatus();
  
  public int readFromByteArray(byte[] data, int pos)
  {
    int index = pos;
    this.lUserID = Utility.read4Byte(data, index);
    index += 4;
    // Reusing the stored entity keeps any fields this record does not carry; a fresh one starts
    // from defaults.
    UserEntity userEntity = AppUtils.foundUserByUserID(this.lUserID);
    if (userEntity == null)
      userEntity = new UserEntity();
    userEntity.setUid(String.valueOf(this.lUserID));
    this.wScore = Utility.read4Byte(data, index);
    userEntity.lKindScore = this.wScore;
    index += 4;
    this.dwScore = Utility.read4Byte(data, index);
    userEntity.score = this.dwScore;
    index += 4;
    this.wFaceID = Utility.read2Byte(data, index);
    userEntity.face = this.wFaceID;
    index += 2;
    this.userStatus.nTableID = Utility.read2Byte(data, index);
    index += 2;
    userEntity.deskid = this.userStatus.nTableID;
    Log.d("doudizhu", "userStatus.nTableID:" + this.userStatus.nTableID);
    this.userStatus.nChairID = Utility.read2Byte(data, index);
    index += 2;
    userEntity.order = this.userStatus.nChairID;
    Log.d("doudizhu", "userStatus.nChairID:" + this.userStatus.nChairID);
    this.userStatus.cbUserStatus = data[index];
    index++;
    // Only the low four bits become the state, so a raw byte of 0x13 stores 3; the leave check
    // below still compares the unmasked byte.
    userEntity.state = (0xF & this.userStatus.cbUserStatus);
    this.wUserType = data[index];
    userEntity.usertype = this.wUserType;
    index++;
    this.gender = data[index];
    index++;
    userEntity.gender = this.gender;
    this.szNickName = Utility.wcharUnicodeBytesToString(data, index, 0);
    userEntity.uname = this.szNickName;
    index += 64;
    userEntity.lMatchScore = Utility.read4Byte(data, index);
    index += 4;
    // For any other user the shared entity is updated and parsing ends here with 89 bytes
    // consumed; nothing below touches them.
    if (this.lUserID != CacheHoder.USERINFO.uid)
    {
      AppUtils.updateUserByUserID(userEntity.uid, userEntity);
      return index - pos;
    }
    CacheHoder.USERINFO.order = userEntity.order;
    CacheHoder.USERINFO.deskid = userEntity.deskid;
    CacheHoder.USERINFO.state = userEntity.state;
    CacheHoder.USERINFO.gender = userEntity.gender;
    CacheHoder.USERINFO.score = userEntity.score;
    CacheHoder.USERINFO.lMatchScore = userEntity.lMatchScore;
    // The own user left the table: refresh the room display and drop the game connection
    if ((this.userStatus.nTableID == 65535) && (this.userStatus.nChairID == 65535) && (this.userStatus.cbUserStatus == 1) && (!CacheHoder.CHANGE_TABLE))
    {
      if ((CacheHoder.ROOM_SERVICE != null) && (CacheHoder.ROOM_SERVICE.tvGold != null))
      {
        CacheHoder.ROOM_SERVICE.tvGold.setText(CacheHoder.USERINFO.score + "");
        CacheHoder.ROOM_SERVICE.tvLezuan.setText(CacheHoder.USERINFO.lMatchScore + "");
      }
      if (CacheHoder.DOUDIZHU_CONNECTION != null)
      {
        synchronized (CacheHoder.DOUDIZHU_CONNECTION)
        {
          CacheHoder.DOUDIZHU_CONNECTION.Release();
          CacheHoder.DOUDIZHU_CONNECTION = null;
        }
      }
    }
    // Seeds CURRENT_GENDER from the own user's gender only while it is still -1; later records
    // leave it as it is.
    if (CacheHoder.CURRENT_GENDER == -1)
      CacheHoder.CURRENT_GENDER = CacheHoder.USERINFO.gender;
    // Seats form a ring of three: previous is (order + 2) % 3 and next is (order + 1) % 3. For
    // example, order 1 gives previous 0 and next 2. Any other order leaves both values as they
    // were.
    if (CacheHoder.USERINFO.order == 0)
    {
      CacheHoder.USERINFO.prePlayerOrder = 2;
      CacheHoder.USERINFO.nextPlayerOrder = 1;
    }
    else if (CacheHoder.USERINFO.order == 1)
    {
      CacheHoder.USERINFO.prePlayerOrder = 0;
      CacheHoder.USERINFO.nextPlayerOrder = 2;
    }
    else if (CacheHoder.USERINFO.order == 2)
    {
      CacheHoder.USERINFO.prePlayerOrder = 1;
      CacheHoder.USERINFO.nextPlayerOrder = 0;
    }
    return index - pos;
  }
  
  public int writeToByteArray(byte[] data, int pos)
  {
    return 0;
  }
}
