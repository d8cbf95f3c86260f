package com.dortavel.util;

/**
 * The service checks of common.util.ServiceUtils, under the name some callers use.
 */
public final class ServiceUtil extends com.dortavel.common.util.ServiceUtils {
}
