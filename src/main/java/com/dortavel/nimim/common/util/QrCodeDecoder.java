/*
 * Decodes barcodes and QR codes from a view, a bitmap or an image file with ZXing, and reports the
 * text or a failure through a CodeUtils callback. decodeView and decodeFile turn their input into
 * a bitmap and pass it to decodeBitmap. decodeBitmap sets the format hints, converts the pixels to
 * a luminance source and decodes.
 */
package com.dortavel.nimim.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;

public final class QrCodeDecoder {

    public static void decodeView(View view, CodeUtils.AnalyzeCallback listener) {
        try {
            // The drawing cache is destroyed in finally, so it is released even when decoding
            // throws.
            view.buildDrawingCache();
            decodeBitmap(view.getDrawingCache(), listener);
        } finally {
            view.destroyDrawingCache();
        }
    }

    public static void decodeBitmap(Bitmap bitmap, CodeUtils.AnalyzeCallback listener) {
        MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        //设置处理格式:解析所有格式
        List allFormats = new ArrayList(3);
        if (allFormats.isEmpty()) {
            allFormats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
            allFormats.add(BarcodeFormat.QR_CODE);
            allFormats.add(BarcodeFormat.DATA_MATRIX);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        reader.setHints(hints);
        Result result = null;
        try {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // Copies ARGB pixels row by row, with the bitmap width as stride, into an array of
            // width times height.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            HybridBinarizer source = new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
            BinaryBitmap bBitmap = new BinaryBitmap(source);
            result = reader.decodeWithState(bBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        if (result == null) {
            if (listener != null) {
                listener.onAnalyzeFailed();
            }
        } else {
            if (listener != null) {
                listener.onAnalyzeSuccess(bitmap, result.getText());
            }
        }
    }


    //通过File解析
    public static void decodeFile(String path, CodeUtils.AnalyzeCallback listener) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size, so the file is not decoded in full just to
        // pick a sample size.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        // Scales so the height ends near 400 px or more, e.g. 1600 px gives sample size 4; heights
        // under 400 give 0, which becomes 1.
        int radio = (int) (opts.outHeight / (float) 400);
        opts.inSampleSize = radio > 0 ? radio : 1;
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, opts);
        decodeBitmap(scanBitmap, listener);
    }
}
