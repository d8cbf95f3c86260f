/*
 * Null-safe emptiness tests: each returns true only when the list, or the adapter and its data
 * list, exist and hold at least one item.
 */
package com.dortavel.util;

import com.dortavel.module.recycler.SingleItemTypeAdapter;

import java.util.List;

public class CollectionUtils
{
    public static boolean hasListItems(SingleItemTypeAdapter adapter)
    {
        return (adapter != null) && (adapter.getDatas() != null) && (adapter.getDatas().size() > 0);
    }

    public static boolean isListNotEmpty(List list)
    {
        return (list != null) && (list.size() > 0);
    }
}
