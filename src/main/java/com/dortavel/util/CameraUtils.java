package com.dortavel.util;

/**
 * The camera and gallery calls of CameraUtil, under the name some callers use.
 */
public final class CameraUtils extends CameraUtil {
}
