/*
 * Builds a profile-update record from this object's fields and cached CacheHoder data, in fixed
 * order: UID 38 bytes, face id 2, birthday 22, nickname 64, phone 24 and gender 1, for 151 bytes.
 * Every field but gender is drawn into a 1024-byte scratch buffer that is then copied over the
 * start of data, so data must hold at least 1024 bytes.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdModUserData extends CmdBase
{
  public boolean bGender;
  public String dwUserID;
  public String strPhone;
  public String szBday;
  public String szNickName;
  public int wFaceID;
  
  public CmdModUserData(byte[] data, int pos)
  {
    super(data, pos);
  }
  
  public int readFromByteArray(byte[] data, int pos)
  {
    return 0;
  }
  
  public int writeToByteArray(byte[] data, int pos)
  {
    int index = pos;
    String empty = "";
    byte[] buffer = new byte[1024];
    this.dwUserID = CacheHoder.USERINFO.szUserUID;
    // When SELECT_FACE is set, FACE_ID replaces the cached face id.
    if (CacheHoder.SELECT_FACE)
      this.wFaceID = CacheHoder.FACE_ID;
    else
      this.wFaceID = CacheHoder.USERINFO.face;
    Utility.stringToWcharUnicodeBytes(this.dwUserID, buffer, index);
    System.arraycopy(buffer, 0, data, 0, buffer.length);
    index += 38;
    Utility.write2byte(buffer, this.wFaceID, index);
    System.arraycopy(buffer, 0, data, 0, buffer.length);
    index += 2;
    // A null or empty birthday falls back to the cached one, so the birthday field is written in
    // either case and later offsets stay fixed.
    if ((this.szBday != null) && (!this.szBday.equals(empty)))
    {
      this.szBday.length();
      Utility.stringToWcharUnicodeBytes(this.szBday, buffer, index);
      System.arraycopy(buffer, 0, data, 0, buffer.length);
      index += 22;
      AppUtils.writeLog("mxt", "AAAAAszBday------>" + this.szBday);
    }
    else
    {
      Utility.stringToWcharUnicodeBytes(CacheHoder.USERINFO.szBday, buffer, index);
      System.arraycopy(buffer, 0, data, 0, buffer.length);
      index += 22;
    }
    Utility.stringToWcharUnicodeBytes(this.szNickName, buffer, index);
    System.arraycopy(buffer, 0, data, 0, buffer.length);
    index += 64;
    AppUtils.writeLog("mxt", "szNickName------>" + this.szNickName);
    Utility.stringToWcharUnicodeBytes(this.strPhone, buffer, index);
    System.arraycopy(buffer, 0, data, 0, buffer.length);
    index += 24;
    // Gender goes straight into data after the last buffer copy; written earlier, it would be
    // overwritten by that copy's zero byte. The same value is mirrored into USERINFO.sex.
    data[index] = (byte) (this.bGender ? 1 : 0);
    index++;
    CacheHoder.USERINFO.sex = this.bGender ? 1 : 0;
    return index - pos;
  }
}
