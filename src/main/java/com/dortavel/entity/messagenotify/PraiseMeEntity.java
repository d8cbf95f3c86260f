/*
 * Page of praise notices, holding a page size and PraiseEntity items.
 */
package com.dortavel.entity.messagenotify;

import java.util.List;

public class PraiseMeEntity {
    public int Pagesize;
    public List<PraiseEntity> List;
}
