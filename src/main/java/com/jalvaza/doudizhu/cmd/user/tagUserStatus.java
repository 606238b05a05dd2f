/*
 * Holds a table id, a chair id and a raw status byte, which CmdGRUserStatus fills while parsing.
 */
package com.jalvaza.doudizhu.cmd.user;

public class tagUserStatus
{
  public byte cbUserStatus;
  public int nChairID;
  public int nTableID;
}
