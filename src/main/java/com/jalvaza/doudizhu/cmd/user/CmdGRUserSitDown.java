/*
 * Packs a table id and a chair id as 2-byte values, then a password string, and reports 70 bytes
 * written (2 + 2 + 66); reading consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.user;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdGRUserSitDown extends CmdBase
{
  public int nChairID;
  public int nTableID;
  public String szPassword;
  
  public int readFromByteArray(byte[] data, int pos)
  {
    return 0;
  }
  
  public int writeToByteArray(byte[] data, int pos)
  {
    int index = pos;
    if (CacheHoder.LOG_SWITCH)
      Log.e(toString(), nTableID + "  deskid");
    Utility.write2byte(data, nTableID, index);
    index += 2;
    if (CacheHoder.LOG_SWITCH)
      Log.e(toString(), nChairID + "  order");
    Utility.write2byte(data, nChairID, index);
    index += 2;
    // The password is reset to empty before every write, so whatever a caller set is never sent.
    this.szPassword = "";
    Utility.stringToWcharUnicodeBytes(this.szPassword, data, index);
    return index + 66 - pos;
  }
}
