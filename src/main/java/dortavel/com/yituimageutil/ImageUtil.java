/*
 * Compresses an image file to JPEG and returns it either as Base64 text or as a file written to a
 * given path, with any failure reported as a message in ImageResult.error. A Builder fixes the
 * quality and limits. Each compress call stores its source path and output mode in fields and runs
 * processImage, which validates the input, copies the source into the cache directory and routes
 * it by type. GIF goes through BitmapHelper, PNG and JPEG through native conversion, stepwise
 * scaling and (for JPEG) EXIF rotation, and WebP through a single native conversion.
 * dispatchResult then forwards failures to a configured service. Because each call keeps its
 * inputs in fields, one instance should not run two compressions at once.
 */
package dortavel.com.yituimageutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;

import dortavel.com.yituimageutil.entity.BitmapInfo;
import dortavel.com.yituimageutil.entity.ImageResult;
import dortavel.com.yituimageutil.scale.ScaleRatio;

public class ImageUtil {
    /**
     * Used for the permission check, the cache directory and starting the result service.
     */
    private Context context;
    public int     quality;
    private int maxWidth;

    private int     maxHeight;
    private float   minFileSizeKb;
    private String  imageUrl      = "";
    private boolean useNativeGif  = true;
    private float   maxGifSizeKb;

    private String returnPath;
    /**
     * processImage maps 1 to a decoded Bitmap, 2 to a written File, 3 to raw bytes and 4 to a
     * Base64 string. The public methods here set 2 and 4.
     */
    private int    outputType;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static Builder with(Context context) {
        return builder(context);
    }

    private ImageUtil(Builder builder) {
        this.context       = builder.context;
        this.quality       = builder.quality;
        this.maxWidth      = builder.maxWidth;
        this.maxHeight     = builder.maxHeight;
        this.minFileSizeKb = builder.minFileSizeKb;
        this.useNativeGif  = builder.useNativeGif;
        this.maxGifSizeKb  = builder.maxGifSizeKb;
    }

    /**
     * 压缩并以base64字符串返回
     *
     * @param filePath 图片地址
     */
    public ImageResult<String> compressToBase64(String filePath) {
        this.imageUrl = filePath;

        ImageResult<String> result = new ImageResult<>();
        this.outputType = 4;

        processImage(result);

        // dispatchResult runs only after processImage has finished and forwards only results whose
        // error is set.
        dispatchResult(result);

        return result;
    }

    /**
     * 压缩并写入文件返回
     *
     * @param filePath   文件地址
     * @param returnPath 压缩文件返回地址
     * @return 压缩结果
     */
    public ImageResult<File> compressToFile(String filePath, String returnPath) {
        this.imageUrl = filePath;

        ImageResult<File> result = new ImageResult<>();
        this.outputType = 2;

        this.returnPath = returnPath;

        processImage(result);

        dispatchResult(result);

        return result;
    }


    /**
     * 处理图片
     *
     * @param imageResult 结果
     */
    private void processImage(ImageResult imageResult) {
        // Each check stores a message in error and returns early, leaving imageData unset, so an
        // empty error marks success.
        if (context == null) {
            imageResult.error = "缺少context";
            return;
        }

        if (!FileUtil.hasStoragePermission(context)) {
            imageResult.error = "请打开文件读写权限";
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageResult.error = "图片地址不能为空";
            return;
        }

        if (outputType == 2 && TextUtils.isEmpty(returnPath)) {
            imageResult.error = "返回文件时参数必须填返回路径";
            return;
        }

        if (maxHeight < 0 || maxWidth < 0) {
            imageResult.error = "限制宽高不能小于0";
            return;
        }

        // Limits must be both 0, meaning no size limit, or both positive. For example, 800x0 is
        // rejected here.
        if ((maxHeight == 0 && maxWidth != 0) || (maxHeight != 0 && maxWidth == 0)) {
            imageResult.error = "限制宽高不能有一边为0";
            return;
        }

        if (quality < 0) {
            imageResult.error = "图片质量不能小于0";
            return;
        }

        // A negative target size becomes 0, which switches off the quality-lowering loop in
        // scaleToTarget.
        if (minFileSizeKb < 0) {
            minFileSizeKb = 0;
        }

        BitmapInfo imgInfo = BitmapHelper.readImageInfo(imageUrl);
        if (imgInfo.imageH <= 0 || imgInfo.imageW <= 0) {
            imageResult.error = "获取图片信息失败";
            return;
        }

        imageResult.imageHeigth = imgInfo.imageH;
        imageResult.imageWidth = imgInfo.imageW;
        imageResult.imageType = imgInfo.imageType;
        imageResult.imageMime = imgInfo.imageMime;

        if (imgInfo.imageType == 0) {
            imageResult.error = "不支持的图片类型";
            return;
        }
        String tmpPath = context.getCacheDir().getAbsolutePath() + "/";

        //所有图片类型先复制一份压缩
        String uuid = "j_" + System.currentTimeMillis();
        String resultPath = tmpPath + uuid + ".j";
        FileUtil.copyFile(imageUrl, resultPath);

        //GIF
        if (imgInfo.imageType == BitmapHelper.TYPE_GIF) {
            // A maxGifSizeKb of 0 means no GIF size limit. With a limit of 500, a copy of 612.3 KB
            // is rejected and the copy is deleted.
            if (maxGifSizeKb != 0 && FileSizeUtil.getFileSizeKb(resultPath) > maxGifSizeKb) {
                imageResult.error = "gif图过大";
                FileUtil.deleteFile(resultPath);
                return;
            }

            //gif压缩
            String tmpResultPath1 = tmpPath + "gif_to_jpeg_" + uuid + ".j";
            if (useNativeGif) {
                // The return code is not read here. If no output file appears, readFileBytes later
                // returns null and the no-data error is set.
                BitmapHelper.compressImage(resultPath, tmpResultPath1, maxWidth, maxHeight, quality);
            } else {
                FileUtil.copyFile(resultPath, tmpResultPath1);
            }

            resultPath = tmpResultPath1;
        }

        //PNG先转成JPG后再压缩
        if (imgInfo.imageType == BitmapHelper.TYPE_PNG) {
            String tmpResultPath2 = tmpPath + "png_to_jpeg_" + uuid + ".j";
            int code = pngToJpg(resultPath, tmpResultPath2);
            if (code != 0) {
                imageResult.error = "图片压缩失败" + code;
                FileUtil.deleteFile(tmpResultPath2);
                FileUtil.deleteFile(resultPath);
                return;
            }

            String tmpResultPath3 = tmpPath + "scale_jpeg_" + uuid + ".j";
            code = scaleToTarget(tmpResultPath2, tmpResultPath3, imgInfo);
            if (code != 0) {
                imageResult.error = "图片压缩失败" + code;
                FileUtil.deleteFile(tmpResultPath2);
                FileUtil.deleteFile(tmpResultPath3);
                FileUtil.deleteFile(resultPath);
                return;
            }

            // The unscaled conversion is dropped. The cache copy still held in the old resultPath
            // is removed by the final cleanup.
            FileUtil.deleteFile(tmpResultPath2);
            resultPath = tmpResultPath3;
        }

        //JPG压缩
        if (imgInfo.imageType == BitmapHelper.TYPE_JPG) {
            String tmpResultPath4 = tmpPath + "scale_jpeg_" + uuid + ".j";
            int code = scaleToTarget(resultPath, tmpResultPath4, imgInfo);
            if (code != 0) {
                imageResult.error = "图片压缩失败" + code;
                FileUtil.deleteFile(tmpResultPath4);
                FileUtil.deleteFile(resultPath);
                return;
            }

            // The EXIF angle is read from the original source, while the rotation works on the
            // file that has already been scaled.
            int rotate = BitmapHelper.readExifRotation(imageUrl);
            if (rotate != 0) {
                String tmpResultPath5 = tmpPath + "rotate_jpeg_" + uuid + ".j";
                code = rotateImg(tmpResultPath4, tmpResultPath5, rotate);
                if (code != 0) {
                    imageResult.error = "图片压缩失败" + code;
                    FileUtil.deleteFile(tmpResultPath4);
                    FileUtil.deleteFile(tmpResultPath5);
                    FileUtil.deleteFile(resultPath);
                    return;
                }

                FileUtil.deleteFile(tmpResultPath4);
                // From here on tmpResultPath4 names the rotated file, so the cleanup deletes the
                // file that was actually produced.
                tmpResultPath4 = tmpResultPath5;
            }

            resultPath = tmpResultPath4;
        }

        //WEBP压缩
        if (imgInfo.imageType == BitmapHelper.TYPE_WEBP) {
            String tmpResultPath6 = tmpPath + "webp_to_jpeg_" + uuid + ".j";

            // WebP is scaled in a single native step, and the ratio is capped at 1 so smaller
            // images are not enlarged. For example, limits of 800x600 on a 1600x1200 image give
            // 0.5 and a target of 800x600.
            double ratio = ScaleCalculator.calcFitRatio(maxWidth, maxHeight, imgInfo.imageW, imgInfo.imageH);

            if (ratio >1) {
                ratio = 1;
            }

            int code = webpToJpg(resultPath,tmpResultPath6,(int)(imgInfo.imageW*ratio),(int)(imgInfo.imageH*ratio),quality);
            if (code != 0) {
                imageResult.error = "图片压缩失败" + code;
                FileUtil.deleteFile(tmpResultPath6);
                FileUtil.deleteFile(resultPath);
                return;
            }
            resultPath = tmpResultPath6;
        }

        // The final dimensions must be read before the cleanup below deletes the file.
        BitmapInfo newImgInfo = BitmapHelper.readImageInfo(resultPath);
        byte[] resultBytes = FileUtil.readFileBytes(resultPath);
        FileUtil.deleteFile(resultPath);
        // This is the first cache copy, the same path as the initial resultPath. When a later
        // stage replaced resultPath it is still on disk; otherwise the line above already removed
        // it, and deleteFile returns true for the missing path.
        FileUtil.deleteFile(tmpPath + uuid + ".j");

        if (resultBytes == null) {
            imageResult.error = "图片压缩失败:无数据";
            return;
        }

        imageResult.scaleHeigth = newImgInfo.imageH;
        imageResult.scaleWidth = newImgInfo.imageW;

        if (outputType == 3) {
            imageResult.imageData = resultBytes;
            return;
        }

        if (outputType == 4) {
            imageResult.imageData = Base64.encodeToString(resultBytes, Base64.NO_WRAP);
            return;
        }

        if (outputType == 1) {
            imageResult.imageData = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
            return;
        }

        if (outputType == 2) {
            if (context != null) {
                // Writes the compressed bytes to returnPath, creating the file or overwriting an
                // existing one.
                imageResult.imageData = FileUtil.writeBytesToFile(resultBytes, returnPath);
                if (imageResult.imageData == null) {
                    imageResult.error = "文件写入失败";
                }
            }
        }
    }

    /**
     * Scales from into to and returns the native code, 0 on success. With no limits, it uses this
     * image's size as maxWidth and maxHeight for this call only.
     */
    private int scaleToTarget(String from, String to, BitmapInfo info) {
        int maxWidth = this.maxWidth;
        int maxHeight = this.maxHeight;
        String switchPath = from;
        BitmapInfo switchInfo = info;

        int basicMaxW = 0;
        int basicMaxH = 0;

        // Without positive limits, the coarse loop is skipped and the image's own size becomes the
        // limit, so computeScaleRatio returns 1 and the image is only re-encoded at the configured
        // quality.
        boolean needScale = maxWidth > 0 && maxHeight > 0;

        int count=0;

        if (needScale) {
            // 先按1/8逐级缩小,直到1/8尺寸不再超出限制
            double basicRatio = 0.125;

            int code = 0;
            for (; ; ) {
                // For example, limits of 800x600 on a 16000x12000 image: 1/8 is 2000x1500, which
                // is over the limit, so a pass at quality 100 writes from_1 with limits 2001x1501.
                // The 1/8 of its roughly 2000x1500 size fits, so the loop stops and the finer
                // ratio is applied to from_1.
                if (basicRatio * switchInfo.imageW > maxWidth
                        || basicRatio * switchInfo.imageH > maxHeight) {
                    count++;
                    basicMaxW = (int) (basicRatio * switchInfo.imageW) + 1;
                    basicMaxH = (int) (basicRatio * switchInfo.imageH) + 1;
                    String newPath = from + "_" + count;
                    if (count==1) {
                        code = scaleImg(from, newPath, basicMaxW, basicMaxH, 100);
                    } else {
                        code = scaleImg(from + "_" + (count-1), newPath, basicMaxW, basicMaxH, 100);
                    }
                    if (code != 0) {
                        break;
                    }
                    switchPath = newPath;
                    switchInfo = BitmapHelper.readImageInfo(switchPath);
                } else {
                    break;
                }
            }

            if (code != 0) {
                deleteTempFiles(from,count);
                return code;
            }
        } else {
            maxWidth = info.imageW;
            maxHeight = info.imageH;
        }

        ScaleRatio ratio = ScaleCalculator.computeScaleRatio(maxWidth, maxHeight, switchInfo.imageW, switchInfo.imageH);

        String lastPath = switchPath;

        // A fine ratio is applied as two passes that each scale both sides by one factor: scaleX
        // at quality 100 into a temporary file, then scaleY at the configured quality into to. A
        // coarse ratio runs only the scaleY pass.
        if (!ratio.keepAspect) {
            lastPath = switchPath + "scale";
            int code = scaleImg(switchPath, lastPath, (int) (ratio.scaleX * switchInfo.imageW) + 1
                    , (int) (ratio.scaleX * switchInfo.imageH) + 1, 100);
            if (code != 0) {
                FileUtil.deleteFile(lastPath);
                deleteTempFiles(from,count);
                return code;
            }
            switchInfo = BitmapHelper.readImageInfo(lastPath);
        }

        int code = scaleImg(lastPath, to, (int) (ratio.scaleY * switchInfo.imageW) + 1
                , (int) (ratio.scaleY * switchInfo.imageH) + 1, quality);
        if (!ratio.keepAspect) {
            FileUtil.deleteFile(lastPath);
        }
        if (code != 0) {
            deleteTempFiles(from,count);
            return code;
        }

        int newQuality = quality;

        // 超过期望大小时逐步降低质量重新压缩
        if (minFileSizeKb != 0) {
            double size = FileSizeUtil.getFileSizeKb(to);
            // Each retry re-encodes from switchPath at the limit size, 10 quality points lower,
            // until the file fits or quality is no longer positive. Starting from 70, it tries 60,
            // 50 and so on down to 0.
            while (size > minFileSizeKb * 1024 && newQuality > 0) {
                newQuality = newQuality - 10;
                code = scaleImg(switchPath, to, maxWidth, maxHeight, newQuality);
                if (code != 0) {
                    break;
                }
                size = FileSizeUtil.getFileSizeKb(to);
            }
        }

        // The intermediate from_N files are removed on every return path; the scaleX temporary
        // file is removed above.
        deleteTempFiles(from,count);
        return code;
    }

    /**
     * Deletes from_1 through from_count, the files left by the coarse loop. A count of 0 deletes
     * nothing.
     */
    private void deleteTempFiles(String from,int count){
        for (int i=1;i<=count;i++){
            FileUtil.deleteFile(from + "_" + i);
        }
    }

    /**
     * 压缩失败时把结果转发给配置的结果服务
     */
    private void dispatchResult(ImageResult imageResult) {
        // Successful results are never forwarded.
        if (TextUtils.isEmpty(imageResult.error)) {
            return;
        }

        if (ResultServiceConfig.getInstance().getResultServiceClass() == null) {
            return;
        }

        // The service class comes from ResultServiceConfig and receives the ImageResult as a
        // Serializable "result" extra, which DefaultImageResultService reads back.
        Intent intent = new Intent();
        intent.putExtra("result", imageResult);
        intent.setClass(context, ResultServiceConfig.getInstance().getResultServiceClass());
        context.startService(intent);
    }

    /**
     * 图片缩放
     *
     * @param from 源图片地址
     * @param to   输出地址
     */
    private int scaleImg(String from, String to, int maxWidth, int maxHeight, int quality) {
        // Returns the native codec's status, where 0 means success. Callers append any other value
        // to the error message.
        return NativeImageCodec.scaleImg(from, to, maxWidth, maxHeight, quality);
    }

    /**
     * 图片旋转
     *
     * @param from 源图片地址
     * @param to   输出地址
     */
    private int rotateImg(String from, String to, int angle) {
        return NativeImageCodec.rotateImg(from, to, angle);
    }

    /**
     * png转jpg
     *
     * @param from png
     * @param to   jpg
     */
    private int pngToJpg(String from, String to) {
        return NativeImageCodec.pngToJpg(from, to);
    }

    /**
     * webp转jpg
     *
     * @param from webp
     * @param to   jpg
     */
    private int webpToJpg(String from, String to, int maxWidth, int maxHeight, int quality) {
        return NativeImageCodec.webpToJpg(from, to, maxWidth, maxHeight, quality);
    }

    /**
     * Defaults are quality 70, no size limits, no target file size, native GIF handling on and no
     * GIF size cap. Only quality, the limits and the target size have setters.
     */
    public final static class Builder {
        private Context context;
        private int     quality;
        private int     maxWidth;
        private int     maxHeight;
        private float   minFileSizeKb;
        private boolean useNativeGif;
        private float   maxGifSizeKb;


        private Builder(Context context) {
            quality = 70;
            maxWidth = 0;
            maxHeight = 0;
            minFileSizeKb = 0;
            useNativeGif = true;
            maxGifSizeKb = 0;

            this.context = context;
        }

        /**
         * 图片质量,默认70
         */
        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * Set both width and height or neither; processImage rejects a limit with only one side at
         * 0.
         */
        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * 期望文件大小
         */
        public Builder setMinFileSizeKb(float minFileSizeKb) {
            // Quality is lowered until the output reaches this size. 0 disables that loop, and
            // negative values are treated as 0.
            this.minFileSizeKb = minFileSizeKb;
            return this;
        }

        public ImageUtil build() {
            return new ImageUtil(this);
        }
    }
}
