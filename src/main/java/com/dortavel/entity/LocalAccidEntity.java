/*
 * Groups a ShuLou string with a list of per-account message summaries and an untyped ad list.
 */
package com.dortavel.entity;

import java.util.List;

public class LocalAccidEntity {
    public String                        ShuLou;
    public List<LocalAccidListEntity>    UserMsgList;
    public List<Object>                  AdList;
    public LocalAccidEntity()
    { }

}
