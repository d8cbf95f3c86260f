/*
 * Reads an image's bounds, MIME type and EXIF rotation, and re-encodes an image file as a
 * downsampled, upright JPEG using only Android's Java bitmap APIs. compressImage drives the
 * pipeline. decodeScaledBitmap first decodes bounds only so calcSampleSize can pick an
 * inSampleSize, then decodes the pixels and turns them by the angle from readExifRotation.
 * compressToJpegBytes encodes the bitmap, and FileUtil writes the bytes out. ImageUtil also calls
 * readImageInfo and readExifRotation on their own while building its result.
 */
package dortavel.com.yituimageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import dortavel.com.yituimageutil.entity.BitmapInfo;

public class BitmapHelper {
    /**
     * Type codes stored in BitmapInfo.imageType. ImageUtil rejects TYPE_NONE (0) as an unsupported
     * image.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_JPG  = 1;
    public static final int TYPE_PNG  = 2;
    public static final int TYPE_GIF  = 3;
    public static final int TYPE_WEBP = 4;

    /**
     * 获取图片信息
     *
     * @param url 地址
     * @return 信息
     */
    public static BitmapInfo readImageInfo(String url) {
        BitmapInfo result = new BitmapInfo();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated, and only outWidth, outHeight and
        // outMimeType are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        result.imageW = options.outWidth;
        result.imageH = options.outHeight;

        // A file that cannot be decoded leaves the sizes at 0 or below, so callers test imageW and
        // imageH to detect failure before reading the MIME type or image type.
        if (result.imageH <= 0 || result.imageW <= 0) {
            return result;
        }

        result.imageMime = options.outMimeType;

        // The MIME string must match exactly; every other type falls through to TYPE_NONE.
        if (options.outMimeType.equals("image/jpeg")) {
            result.imageType = TYPE_JPG;
        } else if (options.outMimeType.equals("image/png")) {
            result.imageType = TYPE_PNG;
        } else if (options.outMimeType.equals("image/gif")) {
            result.imageType = TYPE_GIF;
        } else if (options.outMimeType.equals("image/webp")) {
            result.imageType = TYPE_WEBP;
        } else {
            result.imageType = TYPE_NONE;
        }

        return result;
    }

    /**
     * 获取EXIF信息的旋转角度
     *
     * @param url 地址
     * @return 角度值
     */
    public static int readExifRotation(String url) {
        // A file that cannot be opened yields 0, the same as an image with no orientation tag.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif == null) {
            return 0;
        }

        // A missing tag defaults to ORIENTATION_NORMAL, and mirrored or transposed orientations
        // also reach the default branch and return 0.
        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                return 90;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                return 180;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                return 270;
            }
            default:
                return 0;
        }
    }

    /**
     * Java层压缩,非NDK
     *
     * @param orginal      原始图片的地址
     * @param saveBmpUrl   存储位置
     * @param limitedWidth 限制宽
     * @param limitedHight 限制高
     * @param quality      图片质量
     */
    public static int compressImage(String orginal, String saveBmpUrl
            , int limitedWidth, int limitedHight, int quality) {
        // Returns 0 when every step completes and 1 if any of them throws out of this method.
        try {
            Bitmap scaleBitmap = decodeScaledBitmap(orginal, limitedWidth, limitedHight);
            byte[] result = compressToJpegBytes(scaleBitmap, quality);
            FileUtil.writeBytesToFile(result, saveBmpUrl);

            // The scaled bitmap belongs to this method and is recycled after its bytes are
            // written, which frees its pixel memory.
            if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                scaleBitmap.recycle();
            }

            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * 读取、采样缩小、旋转
     */
    private static Bitmap decodeScaledBitmap(String localImagePath, int validWidth, int validHight) throws Exception {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, halving decode memory.
        // The alpha it drops could not be stored in the JPEG output anyway.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // The first pass reads only the size, so the sample size is chosen before any pixels are
        // allocated.
        BitmapFactory.decodeFile(localImagePath, options);

        options.inSampleSize = calcSampleSize(validWidth, validHight, options.outWidth, options.outHeight);
        // This flag must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;

        // Rotation is applied after sampling, so the limits are compared with the stored,
        // unrotated width and height.
        int rotation = readExifRotation(localImagePath);

        bitmap = BitmapFactory.decodeFile(localImagePath, options);

        if (rotation != 0) {
            return rotateBitmap(rotation, bitmap);
        } else {
            return bitmap;
        }
    }

    /**
     * 多次压缩,直至不超过1MB
     */
    private static byte[] compressToJpegBytes(Bitmap bitmap, int quality) {
        // Stays null if encoding fails or throws.
        byte[] result = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                result = stream.toByteArray();
                stream.flush();
                stream.close();
            }

            // Each result over 1 MB (1048576 bytes) is re-encoded from the same bitmap at a
            // quality 10 lower, for example 70, then 60, then 50, until the output fits.
            if (result != null && result.length > 1024 * 1024) {
                quality = quality - 10;
                result = compressToJpegBytes(bitmap, quality);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 旋转
     */
    private static Bitmap rotateBitmap(int degree, Bitmap oldBitmap) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        // If creating the rotated copy runs out of memory, the original bitmap is returned
        // unrotated.
        Bitmap rotatedBitmap = null;
        try {
            // filter=true smooths pixels while rotating, and a 90 or 270 degree matrix swaps the
            // output width and height.
            rotatedBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (rotatedBitmap == null) {
            rotatedBitmap = oldBitmap;
        }

        // The input is recycled only when a distinct rotated bitmap replaced it, so the caller
        // gets back a live bitmap that it then owns.
        if (oldBitmap != rotatedBitmap) {
            oldBitmap.recycle();
        }

        return rotatedBitmap;
    }

    /**
     * 计算压缩参数
     */
    private static int calcSampleSize(int limitedW, int limitedH, int originalWidth, int originalHeight) {
        // For example, limits of 800x600 on 4000x3000 give a quotient of 5 and a scale of 4000/800
        // = 5, which keeps 5. A zero limit makes the integer division throw
        // ArithmeticException, which compressImage turns into 1.
        int sampleSize = 1;
        float scale = 1.0f;

        // When both sides exceed the limits, the longer image side sets the ratio; otherwise the
        // single side that exceeds its limit does. Images within both limits keep 1.
        if (originalWidth > limitedW && originalHeight > limitedH) {
            if (originalWidth > originalHeight) {
                sampleSize = originalWidth / limitedW;
                scale = originalWidth / (limitedW * 1.0f);
            } else {
                sampleSize = originalHeight / limitedH;
                scale = originalHeight / (limitedH * 1.0f);
            }
        } else if (originalWidth > limitedW) {
            sampleSize = originalWidth / limitedW;
            scale = originalWidth / (limitedW * 1.0f);
        } else if (originalHeight > limitedH) {
            sampleSize = originalHeight / limitedH;
            scale = originalHeight / (limitedH * 1.0f);
        }

        // 缩放比落在这些区间时取对应的2的幂作为采样率
        if (scale >= 1.5 && scale < 2) {
            sampleSize = 2;
        } else if (scale >= 3 && scale < 4) {
            sampleSize = 4;
        } else if (scale >= 6 && scale < 8) {
            sampleSize = 8;
        }

        return sampleSize;
    }
}
