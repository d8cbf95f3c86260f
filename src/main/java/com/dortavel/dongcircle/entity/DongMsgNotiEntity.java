/*
 * Message summary record whose fields start non-null: the strings start empty, SendDate starts as
 * the string "0", and the counts and ids start at zero.
 */
package com.dortavel.dongcircle.entity;

public class DongMsgNotiEntity {

  public String Name = "";
  public int Statictype = 0;
  public String ImageHead = "";
  public String Message = "";
  public int UnReadCount = 0;
  public String SendDate = "0";
  public int MiniId = 0;
  public int MaxId = 0;
}
