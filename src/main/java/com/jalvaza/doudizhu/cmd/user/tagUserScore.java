/*
 * Plain holder of fifteen public long fields with no methods; nothing here computes or checks
 * values, so callers set and read the fields directly.
 */
package com.jalvaza.doudizhu.cmd.user;

public class tagUserScore
{
  public long dwDrawCount;
  public long dwExperience;
  public long dwFleeCount;
  public long dwKindDraw;
  public long dwKindFlee;
  public long dwKindLost;
  public long dwKindScore;
  public long dwKindWin;
  public long dwLostCount;
  public long dwLoveLiness;
  public long dwUserMedal;
  public long dwWinCount;
  public long lGrade;
  public long lInsure;
  public long lScore;
}
