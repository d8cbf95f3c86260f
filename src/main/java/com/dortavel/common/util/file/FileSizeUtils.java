/*
 * Reports free external storage in bytes and turns byte counts into display text, either by
 * whole-number division with thousands separators or, through FileSizeUnit, as a two-decimal value
 * in the smallest fitting unit.
 */
package com.dortavel.common.util.file;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public final class FileSizeUtils {

  public static long getAvailableStorage() {
    File externalStorageDir = Environment.getExternalStorageDirectory();
    StatFs statFs = new StatFs(externalStorageDir.getPath());
    long blockSize = statFs.getBlockSize();
    long availableBlocks = statFs.getAvailableBlocks();
    return blockSize * availableBlocks;
  }

  public static String formatSize(long size) {
    int divisor = 1024;
    String unit = "";
    long result;
    // Integer division truncates: 5,000,000,000 becomes 4882812, then 4768, and commas go in every
    // three digits from the right, giving "4,768".
    if (size >= divisor) {
      unit = "";
      size /= divisor;
      if (size >= divisor) {
        unit = "";
        result = size /= divisor;
      } else {
        result = size;
      }
    } else {
      result = size;
    }
    StringBuilder builder = new StringBuilder(Long.toString(result));
    for (int i = builder.length() - 3; i > 0; i -= 3) {
      builder.insert(i, ',');
    }
    return builder.append(unit).toString();
  }

  public enum FileSizeUnit {
    B(1L << 10, ""), KB(1L << 20, ""),
    MB(1L << 30, ""), GB(1L << 40, "");
    private static final DecimalFormat FORMAT = new DecimalFormat("#.00");
    private final double bytesPerUnit;
    private final String suffix;

    FileSizeUnit(final long bytesPerUnit, final String suffix) {
      this.bytesPerUnit = bytesPerUnit;
      this.suffix = suffix;
    }

    /**
     * Each constant's limit is 1024 times its own unit, so the first unit whose limit exceeds the
     * count is picked; GB takes anything larger.
     */
    private boolean fitsValue(final long bytes) {
      return bytes < bytesPerUnit || bytesPerUnit == 1L << 40;
    }

    public String formatWithUnit(final long bytes) {
      if (bytes == 0) {
        return bytes + suffix;
      }
      // Multiplying by 1024 turns the limit back into the unit size: 1536 bytes under KB gives
      // 1024*1536/1048576 = 1.5, printed "1.50".
      return FORMAT.format((1024 * bytes) / bytesPerUnit) + suffix;
    }

    public static String formatBytes(long bytes) {
      if (bytes < 0) {
        return "";
      }
      if (0 == bytes) {
        return String.valueOf(bytes);
      }
      for (FileSizeUnit unit : values()) {
        if (unit.fitsValue(bytes)) {
          return unit.formatWithUnit(bytes);
        }
      }
      return "";
    }  
  }
}
