package com.dortavel.common.util.file;

/**
 * The same file helpers as FileUtils, under the name some callers use.
 */
public final class FileUtil extends FileUtils {
}
