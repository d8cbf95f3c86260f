/*
 * Holds a single numeric Status.
 */
package com.dortavel.entity.group;

public class JsonOperateApply {

    public int Status;
}
