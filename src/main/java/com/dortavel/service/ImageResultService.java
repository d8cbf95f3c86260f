/*
 * Image-processing result hook registered in AppContext through ResultServiceConfig. After the
 * default handling, it builds a text report of width, height, type (1 jpeg, 2 png, 3 gif,
 * otherwise the MIME type), error and current memory use. The report goes to CrashHandler wrapped
 * in a Throwable, so it follows the crash-report path although nothing was thrown.
 */
package com.dortavel.service;

import com.dortavel.common.util.ActivityUtils;
import com.dortavel.util.CrashHandler;

import dortavel.com.yituimageutil.DefaultImageResultService;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * 上报图片处理结果
 */
public class ImageResultService extends DefaultImageResultService {
    @Override
    protected void onResult(ImageResult result) {
        super.onResult(result);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(String.valueOf(result.imageWidth));
        stringBuilder.append("\nimageH:" + result.imageHeigth);
        stringBuilder.append("\nimageType:");
        if (result.imageType == 2) {
            stringBuilder.append("png");
        } else if (result.imageType == 1) {
            stringBuilder.append("jpeg");
        } else if (result.imageType == 3) {
            stringBuilder.append("gif");
        } else {
            stringBuilder.append("Unknown:" + result.imageMime);
        }
        stringBuilder.append("\nerror:" + result.error);
        stringBuilder.append("\nmemory:" + ActivityUtils.getMemoryUsage());
        CrashHandler.getInstance().handleCrash(new Throwable(stringBuilder.toString()));
    }
}
