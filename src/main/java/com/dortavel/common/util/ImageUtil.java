/*
 * Builds on BitmapUtils to shrink image files to fit a box, compress them to JPEG bytes, encode
 * bitmaps as Base64, crop them to a circle and box-blur them; getSmallBitmap, scale and
 * compressImage are aliases.
 */
package com.dortavel.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Base64;

import com.dortavel.common.util.file.FileUtils;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩、缩放、编码与圆形裁剪、模糊
 */
public class ImageUtil extends BitmapUtils {

    /**
     * 按不超过 maxWidth×maxHeight 读取后以 JPEG 质量 quality 压缩，返回字节
     */
    public static byte[] compress(String path, int maxWidth, int maxHeight, int quality) {
        Bitmap bitmap = decodeBitmap(path, maxWidth, maxHeight);
        if (bitmap == null) {
            // An undecodable file gives null rather than empty bytes.
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static byte[] compressImage(String path, int maxWidth, int maxHeight, int quality) {
        return compress(path, maxWidth, maxHeight, quality);
    }

    /**
     * 读取并缩放到不超过 maxWidth×maxHeight（保持比例）
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        // Two steps: a power-of-two subsample from decodeFile, then an exact scale by the smaller
        // of the two ratios. Example: 4000x3000 into 1000x700 decodes to 1000x750, and the ratio
        // min(1.0, 0.933) gives 933x700.
        Bitmap bitmap = decodeFile(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // A ratio of 1 or more means the picture already fits; it is never enlarged.
        if (ratio >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
    }

    public static Bitmap getSmallBitmap(String path, int maxWidth, int maxHeight) {
        return decodeBitmap(path, maxWidth, maxHeight);
    }

    public static Bitmap scale(String path, int maxWidth, int maxHeight) {
        return decodeBitmap(path, maxWidth, maxHeight);
    }

    /**
     * JPEG（质量 100）的 Base64 文本，无换行
     */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP leaves out the line breaks the default flag inserts every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encodeFile(String path) {
        return FileUtils.encodeFile(path);
    }

    /**
     * 居中裁成圆形
     */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        // The output is a square of the shorter side; pixels outside the circle stay transparent
        // in ARGB_8888.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the source so its centre sits under the circle: a 300x200 bitmap gets size 200
        // and a shift of -50, 0.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * 盒式模糊（横竖各一遍），radius 为像素半径
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        // Works on a mutable copy, leaving the source bitmap unchanged.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The horizontal pass writes into tmp and the vertical pass writes back into pixels, which
        // setPixels then reads.
        boxPass(pixels, tmp, w, h, radius, true);
        boxPass(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels read, so at i =
                // 0 with r = 2 it averages 3 pixels, not 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255; each channel is averaged on its
                    // own and the division truncates.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
