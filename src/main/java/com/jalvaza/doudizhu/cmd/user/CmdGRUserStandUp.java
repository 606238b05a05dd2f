/*
 * Converts a five-byte stand-up message to and from three fields: a 2-byte table id, a 2-byte
 * chair id and a one-byte leave flag. Both directions use the same order, so read and write mirror
 * each other.
 */
package com.jalvaza.doudizhu.cmd.user;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdGRUserStandUp extends CmdBase
{
  private static final String TAG = "CmdGRUserStandUp";
  public byte cbForceLeave;
  public int nChairID;
  public int nTableID;
  
  public int readFromByteArray(byte[] data, int pos)
  {
    // This log runs before parsing, so it prints the chair id held from before this call.
    if (CacheHoder.LOG_SWITCH)
      Log.e("CmdGRUserStandUp", "nChairID is " + this.nChairID);
    int index = pos;
    this.nTableID = Utility.read2Byte(data, index);
    index += 2;
    this.nChairID = Utility.read2Byte(data, index);
    index += 2;
    this.cbForceLeave = data[index];
    return index + 1 - pos;
  }
  
  public int writeToByteArray(byte[] data, int pos)
  {
    int index = pos;
    Utility.write2byte(data, this.nTableID, index);
    if (CacheHoder.LOG_SWITCH)
      Log.e("CmdGRUserStandUp", "nTableID is " + this.nTableID);
    index += 2;
    Utility.write2byte(data, this.nChairID, index);
    if (CacheHoder.LOG_SWITCH)
      Log.e("CmdGRUserStandUp", "nChairID is " + this.nChairID);
    index += 2;
    data[index] = this.cbForceLeave;
    if (CacheHoder.LOG_SWITCH)
      Log.e("CmdGRUserStandUp", "cbForceLeave is " + this.cbForceLeave);
    // index stops at the flag byte, so the extra 1 counts it: 4 + 1 = 5.
    return 1 + (index - pos);
  }
}
