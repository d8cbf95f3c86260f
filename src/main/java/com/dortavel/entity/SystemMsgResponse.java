/*
 * Holds one page of messages: PageSize and a SystemMsgEntity ArrayList.
 */
package com.dortavel.entity;

import java.util.ArrayList;

/**
 * ModuleName: 系统消息
 */
public class SystemMsgResponse {

        public int PageSize;
        public ArrayList<SystemMsgEntity> MsgList;

}
