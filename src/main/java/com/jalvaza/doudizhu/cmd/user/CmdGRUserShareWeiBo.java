/*
 * Packs a user id string, a message string and a boolean flag into a 551-byte record: fields of 38
 * and 512 bytes, then one flag byte. Reading is a no-op that reports zero bytes consumed.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdGRUserShareWeiBo extends CmdBase
{
  public boolean isAccord;
  public String message;
  public String userID;
  
  public int readFromByteArray(byte[] data, int pos)
  {
    return 0;
  }
  
  public int writeToByteArray(byte[] data, int pos)
  {
    int index = pos;
    Utility.stringToWcharUnicodeBytes(this.userID, data, index);
    index += 38;
    Utility.stringToWcharUnicodeBytes(this.message, data, index);
    index += 512;
    data[index] = (byte) (this.isAccord ? 1 : 0);
    index++;
    return index - pos;
  }
}
