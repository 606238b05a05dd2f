/*
 * Parses a 49-byte user-data reply: face id 2 bytes, birthday 22, gender 1 and phone 24. Birthday,
 * gender and phone are also copied onto CacheHoder.USERINFO so other code can read them, while the
 * face id stays on this object.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmduserData extends CmdBase
{
  private byte bGender;
  private String strPhone;
  private String szBday;
  private String TAG = "CmduserData";
  private int wFaceID;
  
  public int readFromByteArray(byte[] data, int pos)
  {
    int index = pos;
    AppUtils.writeLog(this.TAG, "##############paramArrayOfByte=" + Utility.bytesToHexString(data));
    this.wFaceID = Utility.read2Byte(data, index);
    AppUtils.writeLog(this.TAG, "##############wFaceID " + this.wFaceID);
    index += 2;
    this.szBday = Utility.wcharUnicodeBytesToString(data, index, 22);
    CacheHoder.USERINFO.szBday = this.szBday;
    AppUtils.writeLog(this.TAG, "##############szBday " + this.szBday);
    index += 22;
    AppUtils.writeLog("mxt", "paramArrayOfByte------>" + data.length);
    // Any positive byte becomes 1; zero and, since Java bytes are signed, raw values 0x80 to 0xFF
    // become 0.
    this.bGender = (byte) (data[index] > 0 ? 1 : 0);
    CacheHoder.USERINFO.gender = this.bGender;
    index++;
    this.strPhone = Utility.wcharUnicodeBytesToString(data, index, 22);
    CacheHoder.USERINFO.strPhone = this.strPhone;
    return index + 24 - pos;
  }
  
  public int writeToByteArray(byte[] data, int pos)
  {
    return 0;
  }
}
