package com.dortavel.im.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

import dortavel.com.yituimageutil.entity.ImageResult;

class ImageCompressFunction implements Function<String, ObservableSource<ImageResult<File>>> {

    final ChatFragment fragment;

    ImageCompressFunction(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ObservableSource<ImageResult<File>> apply(String path) throws Exception {
        return Observable.create(new ImageCompressEmitter(this, path));
    }
}
