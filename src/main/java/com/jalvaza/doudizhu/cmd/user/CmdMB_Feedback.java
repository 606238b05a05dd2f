/*
 * Packs a 4-byte user id followed by a 256-byte description field, which is written only when a
 * description is present.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdMB_Feedback extends CmdBase
{
  public long dwUserID;
  public String szDescribeString;
  
  public CmdMB_Feedback(byte[] data, int pos)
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
    Utility.write4byte(buffer, this.dwUserID, index);
    // Each copy moves all 1024 scratch bytes to offset 0 of data, so data must hold at least that
    // many.
    System.arraycopy(buffer, 0, data, 0, buffer.length);
    index += 4;
    // A null or empty description is left out entirely, so the result is 4 bytes instead of 260.
    if ((this.szDescribeString != null) && (!this.szDescribeString.equals(empty)))
    {
      this.szDescribeString.length();
      Utility.stringToWcharUnicodeBytes(this.szDescribeString, buffer, index);
      System.arraycopy(buffer, 0, data, 0, buffer.length);
      index += 256;
    }
    return index - pos;
  }
}
