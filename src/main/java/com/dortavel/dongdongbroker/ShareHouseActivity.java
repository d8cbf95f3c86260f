/*
 * Shares a house listing to Weibo, WeChat chat, WeChat Moments or an in-app post screen, picked
 * from a four-item grid. onCreate registers both SDK clients. initUI then reads the intent extras
 * into the share text, link and source id, starts a background download of the project image into
 * imageArray, and builds the grid. A tap builds the message for that target from these shared
 * fields; the WeChat and in-app branches finish the activity at once, while Weibo comes back
 * through onNewIntent to onResponse, which shows a toast and finishes. The download thread writes
 * imageArray and the tap handlers read it, falling back to the launcher icon while it is null or
 * empty.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.dortavel.base.BaseActivity;
import com.dortavel.entity.HouseDetailsV2Entity;
import com.dortavel.common.util.Logger;
import com.dortavel.util.StringUtil;
import com.dortavel.dongcircle.ui.PostDongCircleForHouseActivity;
import com.dortavel.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShareHouseActivity extends BaseActivity implements IWeiboHandler.Response {

    /**
     * Link sent to every target; empty when no extras are passed, otherwise replaced by the Url
     * extra, which is null if that key is missing.
     */
    String ShareUrl = "";
    /**
     * Replaced in initUI by a prefix plus the SourceName extra, then extended with house details
     * when a Json extra is present.
     */
    String ShareContent = "房源分享";
    /**
     * Set true as soon as the parsed entity has a non-empty ProjectImg, before the download
     * finishes, so it means an image is expected rather than that imageArray is filled; the Weibo
     * message layout switches on it.
     */
    boolean hasImage = false;
    private GridView gv_share;
    /**
     * 微信api
     */
    IWXAPI api;
    /**
     * 新浪应用api
     */
    private IWeiboShareAPI mWeiboShareAPI;
    private Handler handler;
    /**
     * Filled by the background thread; stays null if the download throws, and is set to null on a
     * non-200 status.
     */
    byte[] imageArray;
    /**
     * Passed on to the in-app post screen; 0 when the extra is absent.
     */
    int SourceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_house);
        //微信分享
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        //新浪微博分享
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // Both clients exist before initUI runs, so the grid's click handlers can use them.
        mWeiboShareAPI.registerApp();
        initUI();
    }

    private void initUI() {
        gv_share = (GridView) findViewById(R.id.gv_share);
        // Without extras the defaults above stay: an empty link, the default text and no image.
        if (getIntent().getExtras() != null) {
            SourceId = getIntent().getIntExtra("SourceId", 0);
            String Json = getIntent().getStringExtra("Json");
            ShareContent = "咚咚抢客好房源： " + getIntent().getStringExtra("SourceName");
            ShareUrl = getIntent().getStringExtra("Url");
            if (!StringUtil.isEmpty(Json)) {
                final HouseDetailsV2Entity entity = (HouseDetailsV2Entity) new Gson().fromJson(Json, new TypeToken<HouseDetailsV2Entity>() {
                }.getType());
                // Example: SourceName "X", Area "A", BuildingArea 89, HuXing "3室" and Pirce 120
                // give "咚咚抢客好房源： X,A/89㎡/3室/120万".
                ShareContent += ("," + entity.Area + "/" + entity.BuildingArea + "㎡/" + entity.HuXing + "/" + entity.Pirce + "万");
                if (!StringUtil.isEmpty(entity.ProjectImg)) {
                    hasImage = true;
                    //新启线程获取网络图片
                    new Thread() {
                        @Override
                        public void run() {
                            // Network I/O cannot run on the main thread, so the download runs
                            // here; any failure is printed and imageArray keeps its old value.
                            try {
                                imageArray = loadImageFromUrl(entity.ProjectImg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }
        // Each map is one grid cell, and the order of the add calls fixes the positions 0 to 3.
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        Map<String, Object> map0 = new HashMap<String, Object>();
        map0.put("ItemImage", R.drawable.ic_sina_weibo);
        map0.put("ItemText", "新浪微博");
        listItem.add(map0);
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ItemImage", R.drawable.ic_wechat_friend);
        map1.put("ItemText", "微信");
        listItem.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ItemImage", R.drawable.ic_wechat_moment);
        map2.put("ItemText", "朋友圈");
        listItem.add(map2);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("ItemImage", R.drawable.ic_share_dongdong_circle);
        map3.put("ItemText", "咚咚圈");
        listItem.add(map3);
        SimpleAdapter adapter = new SimpleAdapter(this, listItem,//需要绑定的数据
                R.layout.listitem_share,//每个item的XML实现
                //动态数组与ImageItem对应的子项
                new String[]{"ItemImage", "ItemText"},
                //listitem_share里面的ImageView和TextView ID
                new int[]{R.id.imgv_icon, R.id.tv_itemtext});
        gv_share.setAdapter(adapter);
        //添加点击
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter returns the row's map, so dispatch is by label text. A label
                // changed in the list above must also be changed here, or the tap falls to the
                // final else and only logs.
                HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                if (item.get("ItemText").equals("新浪微博")) {
                    Logger.d("新浪微博分享", "新浪微博分享");
                    boolean hasText = true;
                    // The local shadows the field in this block, so the field is read explicitly;
                    // only the text, image and webpage parts are switched on.
                    boolean hasImage = ShareHouseActivity.this.hasImage;
                    boolean hasWebpage = true;
                    boolean hasMusic = false;
                    boolean hasVoice = false;
                    boolean hasVideo = false;
                    sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
                } else if (item.get("ItemText").equals("微信")) {
                    Logger.d("微信分享", "微信分享");
                    // Without the WeChat app only a toast is shown and the activity stays open.
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showToast(ShareHouseActivity.this, "请先安装微信客户端");
                    } else {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = ShareUrl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        // The chat share leaves the title empty and puts the text in the
                        // description; the Moments branch fills both.
                        msg.title = "";
                        msg.description = ShareContent;
                        // The downloaded bytes are used only once the download has produced data;
                        // a tap before that, or after a failed download, gets the launcher icon
                        // encoded as PNG.
                        if (hasImage && imageArray != null && imageArray.length > 0) {
                            msg.thumbData = imageArray;
                        } else {
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 does not change the
                            // bytes.
                            thumb.compress(Bitmap.CompressFormat.PNG, 100, output);
                            msg.thumbData = output.toByteArray();
                            try {
                                output.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The timestamp gives each request its own transaction tag.
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                        // The activity closes right after handing the request to WeChat; no result
                        // is awaited here.
                        finish();
                    }
                } else if (item.get("ItemText").equals("朋友圈")) {
                    Logger.d("朋友圈分享", "朋友圈分享");
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showToast(ShareHouseActivity.this, "请先安装微信客户端");
                    } else {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = ShareUrl;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = ShareContent;
                        msg.description = ShareContent;
                        if (hasImage && imageArray != null && imageArray.length > 0) {
                            msg.thumbData = imageArray;
                        } else {
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            thumb.compress(Bitmap.CompressFormat.PNG, 100, output);
                            msg.thumbData = output.toByteArray();
                            try {
                                output.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = msg;
                        // Same as the chat branch except for the Moments scene and the title,
                        // which holds the share text.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                        finish();
                    }
                } else if (item.get("ItemText").equals("咚咚圈")) {
                    // Only the source id is passed; the share text, link and image are not used
                    // for this target.
                    Intent circleIntent = new Intent(ShareHouseActivity.this, PostDongCircleForHouseActivity.class);
                    circleIntent.putExtra("SourceId", SourceId);
                    startActivity(circleIntent);
                    finish();
                } else {
                    Logger.d("其他分享", "其他分享");
                }
            }
        });
    }

    //分享文本时，获得要分享的数据对象
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = ShareContent;
        return textObject;
    }

    //分享图片时，获得要分享的数据对象
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Prefers the downloaded bytes, otherwise a bitmap of the launcher icon, so the image part
        // is never empty when requested.
        if (imageArray != null && imageArray.length > 0) {
            imageObject.imageData = imageArray;
        } else {
            imageObject.setImageObject(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
        }
        return imageObject;
    }

    //分享网页时，获得要分享的数据对象
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each webpage object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = ShareUrl;
        mediaObject.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
        // With an expected project image the card carries the text and no action URL; without one
        // it carries the link and an empty description. In both cases the title is the link and
        // the thumbnail is the launcher icon.
        if (hasImage) {
            mediaObject.actionUrl = "";
            mediaObject.description = ShareContent;
        } else {
            mediaObject.actionUrl = ShareUrl;
            mediaObject.description = "";
        }
        mediaObject.defaultText = ShareContent;
        return mediaObject;
    }

    /**
     * 通过微博客户端分享多条消息（文本、一张图片、多媒体）。
     *
     * @param hasText     分享的内容是否有文本
     * @param hasImage    分享的内容是否有图片
     * @param hasWebpage  分享的内容是否有网页
     * @param hasMusic    分享的内容是否有音乐
     * @param hasVideo    分享的内容是否有视频
     * @param hasVoice    分享的内容是否有声音
     */
    final void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic,
                                boolean hasVideo, boolean hasVoice) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText)
            weiboMessage.textObject = getTextObj();
        if (hasImage)
            weiboMessage.imageObject = getImageObj();
        if (hasWebpage)
            weiboMessage.mediaObject = getWebpageObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The three parts set above travel together in one request.
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        // A saved token is sent along with authInfo; when none is saved an empty string is passed
        // instead.
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String tokenm = "";
        if (token != null) {
            tokenm = token.getToken();
        }
        mWeiboShareAPI.sendRequest(ShareHouseActivity.this, request, authInfo, tokenm, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException arg0) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // Stores the token from an authorization made during this share so the next share
                // reads it above; errors and cancellation leave the saved token as it was.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns to this activity through a new intent; handleWeiboResponse
        // passes the result to onResponse below, with this activity as the handler.
        super.onNewIntent(intent);
        // 从微博分享返回当前应用时，接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Each of the three known codes shows a toast and closes the activity; any other code
        // leaves it open and shows nothing.
        switch (baseResponse.errCode) {
            case 0: // 成功
                Logger.d("sinashare", "onOK");
                ToastUtil.showToast(this, "分享成功");
                finish();
                break;
            case 1: // 取消
                Logger.d("sinashare", "onCancel");
                ToastUtil.showToast(this, "分享取消");
                finish();
                break;
            case 2: // 失败
                Logger.d("sinashare", "onError");
                ToastUtil.showToast(this, "分享失败");
                finish();
                break;
        }
    }

    //加载图片
    public byte[] loadImageFromUrl(String url) {
        // Reads the whole response body into memory in 1 KB chunks. It returns null on a non-200
        // status and rethrows any exception unchanged through sneakyThrow; the outer finally shuts
        // down the client's connection manager on every path.
        InputStream i = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            Logger.d("下载文件Url", url);
            HttpGet httpRequest = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Example: a 404 logs the code and returns null, which the caller then stores in
            // imageArray.
            if (statusCode != HttpStatus.SC_OK) {
                Logger.d("PicShow", "Request URL failed, error code =" + statusCode);
                return null;
            }
            HttpEntity entity = httpResponse.getEntity();
            if (entity == null) {
                Logger.d("PicShow", "HttpEntity is null");
            }
            try {
                i = entity.getContent();

                int size = 1024;
                byte[] buffer = new byte[size];
                int n;
                while ((n = i.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }

            } finally {
                // Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray below
                // still returns everything read.
                if (os != null) {
                    os.close();
                }
                if (i != null) {
                    i.close();
                }
            }
            return os.toByteArray();
        } catch (Throwable throwable) {
            // Throwable is caught so the checked IOException from execute and read need not be
            // declared; the same object is rethrown.
            throw ShareHouseActivity.<RuntimeException>sneakyThrow(throwable);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
