/*
 * Background service that receives the ImageResult sent for a failed compression in the "result"
 * extra and hands it to onResult, which a registered subclass overrides.
 */
package dortavel.com.yituimageutil;

import android.app.IntentService;
import android.content.Intent;

import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * 默认的图片压缩结果处理服务
 */

public class DefaultImageResultService extends IntentService {

    public DefaultImageResultService() {
        // The name labels the IntentService worker thread, which handles intents one at a time.
        super("ImageResultService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onResult((ImageResult) intent.getSerializableExtra("result"));
        }
    }

    /**
     * 压缩结果回调,由子类覆盖处理
     * @param result 压缩结果
     */
    protected void onResult(ImageResult result){
        
    }
    
}
