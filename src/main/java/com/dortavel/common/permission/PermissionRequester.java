package com.dortavel.common.permission;

/**
 * The runtime permission requests of PermissionHelper, under the name some callers use.
 */
public final class PermissionRequester extends PermissionHelper {
}
