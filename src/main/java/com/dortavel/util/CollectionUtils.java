package com.dortavel.util;

import com.dortavel.module.recycler.SingleItemTypeAdapter;

import java.util.List;

public class CollectionUtils
{
    /**
     * False for a null adapter, a null data list or an empty list.
     */
    public static boolean hasListItems(SingleItemTypeAdapter paramSingleItemTypeAdapter)
    {
        return (paramSingleItemTypeAdapter != null) && (paramSingleItemTypeAdapter.getDatas() != null) && (paramSingleItemTypeAdapter.getDatas().size() > 0);
    }

    /**
     * Null and empty lists both give false.
     */
    public static boolean isListNotEmpty(List paramList)
    {
        return (paramList != null) && (paramList.size() > 0);
    }
}
