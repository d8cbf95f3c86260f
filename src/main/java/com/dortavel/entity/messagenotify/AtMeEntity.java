/*
 * Page of mention notices: the page size and the AtEntity items on it.
 */
package com.dortavel.entity.messagenotify;

import java.util.List;

public class AtMeEntity {
    public int Pagesize;
    public List<AtEntity> List;
}
