/*
 * Wraps Glide requests in a chain of calls on one shared instance. load() picks the context,
 * source and ImageView, option setters change fields, and into(), saveTo() or loadScaled() turn
 * those fields into a request through buildRequest. Because every option lives in fields of the
 * singleton, one chain must finish before another begins, and calls from several threads work on
 * the same fields.
 */
package com.dortavel.circle.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.login.ImSession;

import java.io.File;

/**
 * 基于 Glide 的链式图片加载封装
 */
public class ImageLoader2 {

    /**
     * Volatile together with the double check below, so only one instance is created and no thread
     * sees it half built.
     */
    private static volatile ImageLoader2 instance;
    public static ImageLoader2 getInstance() {
        if (instance == null){
            synchronized (ImageLoader2.class){
                if (instance == null)
                    instance = new ImageLoader2();
            }
        }
        return instance;
    }


    private String url = "";
    private ImageView imageView = null;
    private Uri uri = null;

    private RequestManager requestManager;
    /**
     * 0 means none chosen, in which case buildRequest uses bg_default_img.
     */
    private int placeholderRes = 0;
    private float sizeMultiplier = 1.0f;
    private boolean crossFade = true;
    /**
     * Package-private so SaveImageTask and LoadScaledTask can force the plain drawable request
     * before building.
     */
    boolean gifMode = false;
    boolean bitmapMode = false;
    private boolean animate = true;
    private int overrideWidth = 0;
    private int overrideHeight = 0;
    private RequestListener requestOptions = null;
    /**
     * Read only by LoadScaledTask and not cleared by reset(), so it carries over to later chains.
     */
    BitmapLoadCallback bitmapCallback;
    SimpleLoadCallback callback;

    private Transformation transformation = null;
    private Transformation secondTransformation = null;

    /**
     * While 0, buildRequest drops secondTransformation; no method in this class changes it.
     */
    private int circleFlag = 0;

    /**
     * A null context falls back to the ImSession context; for an activity that is no longer alive
     * it drops the request manager, so the following into() loads nothing.
     */
    public ImageLoader2 load(Context context, String url, ImageView imageView){
        this.url = url;
        this.imageView = imageView;
        if (context == null)
            context = ImSession.getInstance().getContext();
        if (context instanceof Activity && !ActivityStack.getInstance().isAlive((Activity)context)) {
            requestManager = null;
            return this;
        }

        // Glide.with binds the load to that context's lifecycle.
        requestManager = Glide.with(context);

        return this;
    }

    public ImageLoader2 load(Context context, String url){
        return load(context,url,null);
    }

    public ImageLoader2 placeholder(int res){
        this.placeholderRes = res;
        return this;
    }

    public ImageLoader2 asGif(){
        // Clears bitmapMode so buildRequest converts the request to a GIF request.
        this.gifMode = true;
        this.bitmapMode = false;

        return this;
    }

    /**
     * Besides the fade, this also stops buildRequest from setting placeholder, error and fallback
     * images.
     */
    public ImageLoader2 noCrossFade(){
        crossFade = false;
        return this;
    }

    public ImageLoader2 setCallback(SimpleLoadCallback callback){
        this.callback = callback;
        return this;
    }

    public ImageLoader2 setBitmapCallback(BitmapLoadCallback callback){
        this.bitmapCallback = callback;
        return this;
    }

    public ImageLoader2 setAnimate(boolean animate){
        this.animate = animate;
        return this;
    }

    /**
     * Loads nothing without a request manager or an ImageView, but still clears the options; a
     * null url with no uri becomes "" so a request can still be built.
     */
    public void into(){
        if (requestManager == null) {
            reset();
            return;
        }

        if (this.url == null && uri == null)
            this.url = "";
        if (imageView == null) {
            reset();
            return;
        }

        GenericRequestBuilder builder = buildRequest();
        // The builder's concrete type follows the mode: asGif and asBitmap in buildRequest return
        // GifTypeRequest and BitmapTypeRequest, otherwise it is the DrawableTypeRequest itself.
        if (gifMode){
            GifTypeRequest gifRequest = (GifTypeRequest) builder;
            // Both transformations are applied in order when both are set; the else branches apply
            // whichever single one is set.
            if (transformation != null && secondTransformation != null)
                gifRequest.transform((new Transformation[]{transformation,secondTransformation})).thumbnail((sizeMultiplier)).into(imageView);
            else if (transformation != null)
                gifRequest.transform((new Transformation[]{transformation})).thumbnail((sizeMultiplier)).into(imageView);
            else if (secondTransformation != null)
                gifRequest.transform((new Transformation[]{secondTransformation})).thumbnail((sizeMultiplier)).into(imageView);
            else
                gifRequest.thumbnail((sizeMultiplier)).into(imageView);
        } else if (bitmapMode){
            ((BitmapTypeRequest) builder).thumbnail((sizeMultiplier)).into(imageView);
        } else {
            DrawableTypeRequest request = (DrawableTypeRequest) builder;
            if (transformation != null && secondTransformation != null)
                request.transform((new Transformation[]{transformation,secondTransformation})).thumbnail((sizeMultiplier)).into(imageView);
            else if (transformation != null)
                request.transform((new Transformation[]{transformation})).thumbnail((sizeMultiplier)).into(imageView);
            else if (secondTransformation != null)
                request.transform((new Transformation[]{secondTransformation})).thumbnail((sizeMultiplier)).into(imageView);
            else
                request.thumbnail((sizeMultiplier)).into(imageView);
        }

        reset();
    }

    public void into(Target target){
        if (requestManager == null) {
            reset();
            return;
        }

        if (this.url == null && uri == null)
            this.url = "";
        // A null target returns here without reset(), so the chain's options remain for the next
        // call.
        if (target == null)
            return;

        GenericRequestBuilder builder = buildRequest();
        if (gifMode){
            GifTypeRequest request = (GifTypeRequest) builder;
            if (transformation != null && secondTransformation != null)
                request.transform((new Transformation[]{transformation,secondTransformation})).thumbnail((sizeMultiplier)).into(target);
            else if (transformation != null)
                request.transform((new Transformation[]{transformation})).thumbnail((sizeMultiplier)).into(target);
            else if (secondTransformation != null)
                request.transform((new Transformation[]{secondTransformation})).thumbnail((sizeMultiplier)).into(target);
            else
                request.thumbnail((sizeMultiplier)).into(target);
        } else if (bitmapMode){
            BitmapTypeRequest request = (BitmapTypeRequest) builder;
            // For a Target in bitmap mode the source data is cached on disk and no animation or
            // transformation is applied.
            request.dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontTransform().thumbnail(sizeMultiplier).into(target);
        } else {
            DrawableTypeRequest request = (DrawableTypeRequest) builder;
            if (transformation != null && secondTransformation != null)
                request.transform((new Transformation[]{transformation,secondTransformation})).thumbnail((sizeMultiplier)).into(target);
            else if (transformation != null)
                request.transform((new Transformation[]{transformation})).thumbnail((sizeMultiplier)).into(target);
            else if (secondTransformation != null)
                request.transform((new Transformation[]{secondTransformation})).thumbnail((sizeMultiplier)).into(target);
            else
                request.thumbnail((sizeMultiplier)).into(target);
        }
        reset();
    }

    /**
     * Uses the default head image as placeholder, error and fallback for the pending load, unless
     * noCrossFade was called.
     */
    public void setDefaultHead(){
        this.placeholderRes = R.drawable.ic_user_default_head;
        into();
    }

    /**
     * path is the destination file. The copy runs on a new thread and this method does not reset
     * the options, so SaveImageTask builds its request from whatever the fields hold when it runs.
     */
    public void saveTo(String path){
        if (requestManager == null)
            return;

        if (StringUtils.isBlank(this.url) && uri == null)
            return;

        new Thread(new SaveImageTask(this,path)).start();
    }

    /**
     * Hands w and h to LoadScaledTask, whose constructor builds the request on this thread;
     * options are not reset afterwards.
     */
    public void loadScaled(int w, int h){
        if (requestManager == null)
            return;

        new Thread(new LoadScaledTask(this,w,h)).start();
    }

    /**
     * Builds from the current fields; SaveImageTask also calls this off the main thread on the
     * shared instance, LoadScaledTask on the main thread before its worker starts.
     */
    final GenericRequestBuilder buildRequest(){
        DrawableTypeRequest dRequest;
        // A set uri takes priority over url.
        if (this.uri != null){
            dRequest = requestManager.load((this.uri));
        }
        else
            dRequest = requestManager.load(this.url);

        int res;
        if (placeholderRes == 0)
            res = R.drawable.bg_default_img;
        else
            res = placeholderRes;

        if (crossFade){
            dRequest.placeholder(res);
            dRequest.error(res);
            dRequest.fallback(res);
        }

        if(circleFlag == 0 || ImSession.getInstance().getContext() == null){
            secondTransformation = null;
        }

        if (requestOptions != null)
            dRequest.listener(requestOptions);

        // The size override applies only when both sides are positive; 0 keeps Glide's own sizing.
        if (overrideHeight > 0 && overrideWidth > 0)
            dRequest.override(overrideWidth, overrideHeight);

        if (!animate)
            dRequest.dontAnimate();
        if (gifMode)
            return dRequest.asGif();
        else if (bitmapMode)
            return dRequest.asBitmap();
        return dRequest;
    }

    /**
     * Restores option defaults after a load; url, requestManager, secondTransformation,
     * bitmapCallback and circleFlag are left as they are.
     */
    private void reset(){
        callback = null;
        this.imageView = null;
        this.uri = null;
        placeholderRes = 0;
        sizeMultiplier = 1.0f;
        crossFade = true;
        gifMode = false;
        bitmapMode = false;
        requestOptions = null;
        transformation = null;
        animate = true;
        overrideHeight = overrideWidth = 0;
    }

    /**
     * SaveImageTask calls this from its worker thread after the copy.
     */
    public interface SimpleLoadCallback{
        void onSuccess();
        void onFail();
    }

    public interface BitmapLoadCallback {
        /**
         * LoadScaledTask passes the downloaded file, the bitmap at the requested size and a
         * 100x100 scaled copy of it.
         */
        void onSuccess(File file, Bitmap org, Bitmap blurred);
        void onFail();
    }
}
