/*
 * Null-tolerant emptiness test: a null collection counts as empty.
 */
package com.dortavel.common.util;

import java.util.Collection;

public final class CollectionUtils {
	    public static boolean isEmpty(Collection<?> coll) {
	        return ((coll == null) || coll.isEmpty());
	    }
}
