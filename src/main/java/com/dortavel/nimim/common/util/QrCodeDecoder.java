package com.dortavel.nimim.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.a.c.b.h;
import com.a.c.c_2;
import com.a.c.e_2;
import com.a.c.i;
import com.a.c.m;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class QrCodeDecoder {

    /**
     * The drawing cache is destroyed even if decoding throws.
     */
    public static void decodeView(View view, com.uuzuche.lib_zxing.activity.d_2.a_2 listener) {
        try {
            view.buildDrawingCache();
            decodeBitmap(view.getDrawingCache(), listener);
        } finally {
            view.destroyDrawingCache();
        }
    }

    public static void decodeBitmap(Bitmap bitmap, com.uuzuche.lib_zxing.activity.d_2.a_2 listener) {
        i reader = new i();
        Hashtable<e_2, Object> hints = new Hashtable<e_2, Object>(2);
        //设置处理格式:解析所有格式
        List allFormats = new ArrayList(3);
        // The list is always empty at this point, so the three format sets are always added.
        if (allFormats.isEmpty()) {
            allFormats.addAll(com.uuzuche.lib_zxing.b.b_2.b);
            allFormats.addAll(com.uuzuche.lib_zxing.b.b_2.c);
            allFormats.addAll(com.uuzuche.lib_zxing.b.b_2.d);
        }
        hints.put(e_2.POSSIBLE_FORMATS, allFormats);
        reader.a(hints);
        m se = null;
        try {
            h source = new h(new com.uuzuche.lib_zxing.a.b_2(bitmap));
            c_2 bBitmap = new c_2(source);
            // Any exception during decoding is reported to the listener as a failure.
            se = reader.a(bBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
            se = null;
        }
        // The listener is optional. Exactly one of its two callbacks fires when it is given.
        if (se == null) {
            if (listener != null) {
                listener.onAnalyzeFailed();
            }
        } else {
            if (listener != null) {
                listener.onAnalyzeSuccess(bitmap, se.a());
            }
        }
    }


    //通过File解析
    public static void decodeFile(String path, com.uuzuche.lib_zxing.activity.d_2.a_2 listener) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the bounds, to size the second decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        // Scales large images to about 400 px high. For example, a height of 1200 gives sample
        // size 3, and a height under 400 gives 0, clamped to 1.
        int radio = (int) (opts.outHeight / (float) 400);
        opts.inSampleSize = radio > 0 ? radio : 1;
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, opts);
        decodeBitmap(scanBitmap, listener);
    }
}
