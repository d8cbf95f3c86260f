package com.dortavel.common.util;

/**
 * The same conversions as DensityUtil, under the name some callers import.
 */
public final class DensityUtils extends DensityUtil {
}
