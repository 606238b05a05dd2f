/*
 * Builds a password-change record: the cached UID in 38 bytes, then MD5 digests of the old and new
 * passwords in 66-byte fields. Each digest is written only when its plain-text password is
 * non-empty.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdModifyLogonPass extends CmdBase
{
  public String dwUserID;
  public String szDesPassword;
  public String szMD5DesPassword;
  public String szMD5ScrPassword;
  public String szScrPassword;
  
  public CmdModifyLogonPass(byte[] data, int pos)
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
    Utility.stringToWcharUnicodeBytes(this.dwUserID, buffer, index);
    System.arraycopy(buffer, 0, data, 0, buffer.length);
    index += 38;
    // Skipping a field shifts what follows: with only a new password, its digest lands at offset
    // 38 and 104 bytes are returned; with both passwords, 170.
    if ((this.szScrPassword != null) && (!this.szScrPassword.equals(empty)))
    {
      // The digest is taken over getBytes(), which is the platform default encoding of the
      // password.
      this.szMD5ScrPassword = AppUtils.md5(this.szScrPassword.getBytes());
      this.szMD5ScrPassword.length();
      Utility.stringToWcharUnicodeBytes(this.szMD5ScrPassword, buffer, index);
      System.arraycopy(buffer, 0, data, 0, buffer.length);
      index += 66;
    }
    if ((this.szDesPassword != null) && (!this.szDesPassword.equals(empty)))
    {
      this.szMD5DesPassword = AppUtils.md5(this.szDesPassword.getBytes());
      this.szMD5DesPassword.length();
      Utility.stringToWcharUnicodeBytes(this.szMD5DesPassword, buffer, index);
      System.arraycopy(buffer, 0, data, 0, buffer.length);
      index += 66;
    }
    return index - pos;
  }
}
