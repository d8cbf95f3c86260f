package com.dortavel.im.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import com.dortavel.common.util.StringUtils;
import com.dortavel.tinker.util.TinkerManager;
import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

class ImageCompressEmitter implements ObservableOnSubscribe<ImageResult<File>> {

    final ImageCompressFunction owner;
    final String url;

    ImageCompressEmitter(ImageCompressFunction owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void subscribe(ObservableEmitter<ImageResult<File>> e) throws Exception {
        ImageUtil imageUtil = ImageUtil.builder(TinkerManager.getApplicationLike().getApplication())
                .setMaxWidth(2000)
                .setMaxHeight(2000)
                .setQuality(80)
                .build();

        if (e.isDisposed())
            return;

        ImageResult<File> fileResult = imageUtil.compressToFile(url, url);

        if (e.isDisposed())
            return;

        if (!StringUtils.isBlank(fileResult.error)) {
            e.onError(new Throwable(fileResult.error));
        } else {
            e.onNext(fileResult);
            e.onComplete();
        }
    }
}
