/*
 * Builds a request holding only the cached UID string of the logged-in user and reports 38 bytes
 * written; parsing reads nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdGetUserData extends CmdBase
{
  public String dwUserID;
  
  public CmdGetUserData(byte[] data, int pos)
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
    byte[] buffer = new byte[1024];
    this.dwUserID = CacheHoder.USERINFO.szUserUID;
    Utility.stringToWcharUnicodeBytes(this.dwUserID, buffer, index);
    // The whole 1024-byte scratch buffer is copied over the start of data, so data needs at least
    // 1024 bytes and those bytes are replaced; the string ends up at offset pos.
    System.arraycopy(buffer, 0, data, 0, buffer.length);
    return 38 + (index - pos);
  }
}
