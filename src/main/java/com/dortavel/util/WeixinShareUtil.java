/*
 * Opens shared links in the Weixin app or a browser, and draws QR code bitmaps with an optional
 * centered logo. shareToWeixin looks up an account name for Weixin addresses, copies it and
 * launches the app through openWeixin; createQrCode encodes with ZXing and overlays a logo sized
 * by scaleLogo.
 */
package com.dortavel.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.circle.CommentPic;

import java.util.ArrayList;
import java.util.Hashtable;

public final class WeixinShareUtil {
    /**
     * 分享微信公众号
     *
     * @param context 上下文
     * @param pubList  数据集
     * @param qrCode  二维码URL
     * @param url     跳转URL
     */
    public static void shareToWeixin(Context context, ArrayList<CommentPic> pubList, String qrCode, String url){
        if(null == url)  return;

        String wxName = "";
        String loweredurl = url.toLowerCase();
        // The URL is lowercased first, so letter case in the address does not matter, and either
        // scheme matches.
        boolean isWxPubShare = loweredurl.contains("http://weixin.qq.com/") || loweredurl.contains("https://weixin.qq.com/");
        // The account name is looked up only for Weixin addresses, from the first CommentPic whose
        // url equals qrCode, so any other URL always goes to the browser.
        if(null != qrCode && null != pubList && isWxPubShare){
            for(CommentPic cm: pubList){
                if(qrCode.equals(cm.url)){
                    wxName = cm.des;
                    break;
                }
            }
        }

        // A null or blank des falls through to the plain branches.
        if (null != wxName && !"".equals(wxName.trim())) {
            ActivityNavigator.showToast(context, "已复制该微信账号,请粘贴至微信至微信搜索");
            StringUtils.copyToClipboard(context, wxName);
            openWeixin(context);
        } else {
            if (isWxPubShare) {
                openWeixin(context);
            } else {
                //在浏览器中打开
                ActivityNavigator.startBrowserWithFlag(context, url, true);
            }
        }
    }

    private static void openWeixin(Context context) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch activity, which leads to the toast.
        Intent intent =
            context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            context.startActivity(intent);
        } else {
            ActivityNavigator.showToast(context, "未安装微信，请先下载微信后打开！");
        }
    }

    /**
     * The output is a QR_WIDTH by QR_HEIGHT ARGB_8888 bitmap with black modules on white.
     */
    public static Bitmap createQrCode(String url, int QR_WIDTH, int QR_HEIGHT, Bitmap logo) {
        try {
            final Bitmap bitmapLogo = scaleLogo(logo, QR_WIDTH, QR_HEIGHT);
            int left = 0;
            int top = 0;
            if (null != bitmapLogo) {
                // Centers the logo: for a 500x500 code and a 200x100 logo, scaleLogo gives 100x50,
                // so left is 200 and top is 225.
                left = (QR_WIDTH - bitmapLogo.getWidth()) / 2;
                top = (QR_HEIGHT - bitmapLogo.getHeight()) / 2;
            }

            // 用于参数配置
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置字符编码

            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Row-major buffer: pixel (x, y) sits at index y * QR_WIDTH + x.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // The logo is drawn only when both offsets are nonzero. Inside its area,
                    // pixels exactly equal to Color.TRANSPARENT show the QR module beneath; all
                    // other logo pixels, partly transparent ones included, replace it.
                    if (left != 0 && top != 0 && x >= left && x < left + bitmapLogo.getWidth()
                            && y >= top && y < top + bitmapLogo.getHeight()) {
                        int srcColor = bitmapLogo.getPixel(x - left, y - top);
                        if (srcColor == Color.TRANSPARENT) {
                            boolean v = bitMatrix.get(x, y);
                            pixels[y * QR_WIDTH + x] = v ? Color.BLACK : Color.WHITE;
                        } else {
                            pixels[y * QR_WIDTH + x] = srcColor;
                        }
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = Color.BLACK;//黑色色块像素设置
                        } else {
                            pixels[y * QR_WIDTH + x] = Color.WHITE;// 白底
                        }
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Null comes back only when WriterException is thrown; other exceptions are not caught.
        return null;
    }

    /**
     * Scales the logo by one factor so it fits a fifth of each side and keeps its aspect ratio; a
     * null logo gives null and a plain code.
     */
    private static Bitmap scaleLogo(Bitmap logoBitmap, int QR_WIDTH, int QR_HEIGHT) {
        if (null == logoBitmap) {
            return null;
        }
        Matrix matrix = new Matrix();
        float sx = ((float) QR_WIDTH * 1f / 5f) / logoBitmap.getWidth();
        float sy = ((float) QR_HEIGHT * 1f / 5f) / logoBitmap.getHeight();
        float sf = Math.min(sx, sy);
        matrix.postScale(sf, sf);// 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(),
                matrix, true);
        return resizeBmp;
    }

}
