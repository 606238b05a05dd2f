/*
 * Parses a failure reply into a 4-byte result code and a description string read through the
 * inherited read helper; getSzDescribeString exposes the description.
 */
package com.jalvaza.doudizhu.cmd.user;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdOperateFailure extends CmdBase
{
  private long lResultCode;
  private String szDescribeString;
  private String TAG = "CmdLogonFailure";
  
  public String getSzDescribeString()
  {
    return this.szDescribeString;
  }
  
  public int readFromByteArray(byte[] data, int pos)
  {
    int index = pos;
    this.lResultCode = Utility.read4Byte(data, index);
    AppUtils.writeLog(this.TAG, "##############lResultCode " + this.lResultCode);
    index += 4;
    this.szDescribeString = ((String)read(data, index, 0, 8));
    AppUtils.writeLog(this.TAG, "##############szDescribeString " + this.szDescribeString);
    // The reply is treated as 4 + 256 = 260 bytes, whatever the decoded description's length.
    return index + 256 - pos;
  }
  
  public int writeToByteArray(byte[] data, int pos)
  {
    return 0;
  }
}
