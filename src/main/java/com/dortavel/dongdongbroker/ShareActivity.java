/*
 * Shows a bottom-anchored sheet of share channels and sends the ShareEntity from the launching
 * intent to whichever channel is tapped. Setup registers the WeChat, Weibo and DingTalk clients,
 * reads the entity, and starts image loads whose callbacks fill bigImg, thumImg and
 * miniProgramImg. The grid click handler reads those fields and falls back to bundled drawables
 * while they are null. Most channels build an SDK request, send it and close the sheet through
 * shareFinish. For shareType 15 the url names a picture that is copied to a local file, and
 * onDestroy deletes that file unless the in-app chat took it. Weibo results return through
 * onNewIntent into onResponse.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.baidu.mobstat.StatService;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.entity.HouseShareEntity;
import com.dortavel.entity.ShareChannelEntity;
import com.dortavel.entity.ShareEntity;
import com.dortavel.module.ShareChannelAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.ShareContentBuilder;
import com.dortavel.util.UrlRouter;
import com.dortavel.circle.util.ImageLoader2;
import com.dortavel.widget.FontTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Implements IWeiboHandler.Response so the Weibo SDK can report the share outcome to onResponse.
 */
public class ShareActivity extends BaseActivity implements IWeiboHandler.Response {

    private FontTextView tv_share;
    private GridView gv_share;
    private FontTextView tv_login_share;
    private LinearLayout ll_login_share;

    //分享类型
    int shareType = 0;
    /**
     * Acts only on what == 2, which is posted when the big-image download fails or a type 15 chat
     * share has no local file; it shows a toast and closes the sheet.
     */
    Handler handler;
    /**
     * Cleared only when the 咚咚聊天 channel passes the downloaded file on; while it is true,
     * onDestroy deletes shareEntity.path.
     */
    boolean isDeleteFile = true;

    /**
     * WeChat client for every WeChat and Moments request; it is created in initSDK, before any
     * click can reach it.
     */
    IWXAPI api;
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * DingTalk client; its install check gates the 钉钉 channel.
     */
    IDDShareApi iddShareApi;

    private RelativeLayout rlyt_cancel;

    /**
     * Read from the share_entity_par extra. Several steps below rewrite its title, content and
     * path in place, so later reads see the changed values.
     */
    public ShareEntity shareEntity;

    /**
     * Filled only by image-load callbacks, so each may still be null when a channel is tapped;
     * onDestroy recycles all three.
     */
    Bitmap bigImg, thumImg;
    /**
     * Larger cover for mini program cards, loaded only when isShareToMiniProgram holds.
     */
    Bitmap miniProgramImg;

    /**
     * Swipe-back is off, so the sheet closes only through its own buttons or a channel.
     */
    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        //宽度
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //位置
        getWindow().setGravity(Gravity.BOTTOM);
        // Order matters: the SDK clients must exist before any click, and initData builds the
        // adapter from shareType, which initUI reads from the intent.
        initSDK();
        initUI();
        initData();
    }

    /**
     * 初始化sdk
     */
    private void initSDK() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        iddShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", true);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        tv_share = (FontTextView) this.findViewById(R.id.tv_share);
        gv_share = (GridView) this.findViewById(R.id.gv_share);
        tv_login_share = (FontTextView) this.findViewById(R.id.tv_login_share);
        ll_login_share = (LinearLayout) findViewById(R.id.ll_login_share);
        rlyt_cancel = (RelativeLayout) this.findViewById(R.id.rlyt_cancel);
        /**下划线**/
        tv_login_share.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rlyt_cancel.setOnClickListener(clickListener);
        tv_login_share.setOnClickListener(clickListener);
        // Without extras, shareEntity stays null and shareType stays 0. The click handlers read
        // shareEntity without a null check, so callers must pass share_entity_par.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shareEntity = getIntent().getParcelableExtra("share_entity_par");
            // shareType must be set before loginShareIsshow and the image loads below, since all
            // of them branch on it.
            shareType = shareEntity.shareType;//分享类型

            //是否显示登录后参与分享
            loginShareIsshow();
            // Types 7 and 3 only change the sheet's heading.
            if (shareType == 7) {
                tv_share.setText("邀请好友");
            }
            if (shareType == 3) {
                tv_share.setText(getString(R.string.relay_to));
            }
            if (shareType == 15) {
                // Type 15 shares a picture. The folder must exist before the download callback
                // copies the file into it.
                File file = new File(FileUtils.getExternalStoragePath() + "/dongdongbroker/Images/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                getShareBigImage();//分享图片的大图（包括分享的路径）
            }
            // The small-icon load writes bigImg except for type 15, where only the big-image load
            // sets it.
            if (!TextUtils.isEmpty(shareEntity.imgUrl)) {
                getShareImageIcon();//分享图标的小图片
            }

            // This cover and the icon load use the same imgUrl at different sizes: 200x200 for the
            // icon and 500x400 for the cover.
            if (!TextUtils.isEmpty(shareEntity.imgUrl) && isShareToMiniProgram()) {
                getShareToMiniProgramImage();
            }
        }

        // A no-argument Handler runs on the thread that creates it, so the toast and finish happen
        // there even when a load callback posts from elsewhere.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    ActivityNavigator.showToast(getApplicationContext(), "下载图片失败！");
                    ShareActivity.this.finish();
                }
            }
        };
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter picks the channel list from shareType. Clicks are then dispatched by the
        // channel's display name, so these labels must match the names the adapter supplies
        // exactly.
        ShareChannelAdapter adapter = new ShareChannelAdapter(this, shareType);
        gv_share.setAdapter(adapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareChannelEntity channelEntity = (ShareChannelEntity) parent.getItemAtPosition(position);
                String str = channelEntity.ChannelName;
                // Text is always sent to Weibo. An image object is added only when the entity has
                // an imgUrl, using bigImg or a bundled drawable.
                if (str.equals("新浪微博")) {
                    StatService.onEvent(ShareActivity.this, "1141", "新浪微博", 1);
                    sendMultiMessage(true, !TextUtils.isEmpty(shareEntity.imgUrl));
                } else if (str.equals("微信")) {
                    StatService.onEvent(ShareActivity.this, "1141", "微信", 1);
                    // isWXAppInstalled returns true when WeChat is missing, after showing its own
                    // toast, so true means stop here.
                    if (isWXAppInstalled())
                        return;
                    //判断是否属于小程序的分享
                    if (shareWXMiniProgram())
                        return;

                    // Type 15 sends the downloaded picture itself rather than a link card.
                    if (shareType == 15) {
                        shareToWechat(true);
                        return;
                    }
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareEntity.url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // Truncates in place to 30 chars: a 35-char title keeps 27 chars plus three
                    // dots. The content below is cut the same way to 70 chars, keeping 67 plus
                    // dots.
                    if (shareEntity.title.length() > 30)
                        shareEntity.title = shareEntity.title.substring(0, 27) + "...";
                    msg.title = shareEntity.title;
                    if (shareEntity.content.length() > 70)
                        shareEntity.content = shareEntity.content.substring(0, 67) + "...";
                    msg.description = shareEntity.content;

                    // Downloaded thumbnails are encoded as JPEG at quality 85, bundled drawables
                    // as PNG.
                    if (bigImg != null)//判断是否下载到了图片
                        msg.thumbData = setImageObject(bigImg, false);
                    else {
                        Bitmap thumb;
                        // Types 13 and 14 use their own fallback icon; every other type uses the
                        // launcher icon.
                        if (shareType == 13 || shareType == 14)
                            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wenwen);
                        else
                            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        msg.thumbData = setImageObject(thumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Appending the millisecond clock gives each request its own transaction tag.
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    // WXSceneSession sends to a single chat; the Moments branch below uses
                    // WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    shareFinish();
                } else if (str.equals("朋友圈")) {
                    StatService.onEvent(ShareActivity.this, "1141", "朋友圈", 1);
                    if (isWXAppInstalled())
                        return;

                    // Moments skips the mini program check, so mini program cards go out only from
                    // the WeChat branch.
                    if (shareType == 15) {
                        shareToWechat(false);
                        return;
                    }
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareEntity.url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // May append the shop suffix to the title before the next line reads it.
                    isBrokerUserCard();
                    msg.title = shareEntity.title;
                    // House shares (type 3) use the content as the Moments title.
                    if (shareType == 3)
                        msg.title = shareEntity.content;
                    if (bigImg != null)//判断是否下载到了图片
                        msg.thumbData = setImageObject(bigImg, false);
                    else {
                        Bitmap thumb;
                        if (shareType == 13 || shareType == 14)
                            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wenwen);
                        else
                            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        msg.thumbData = setImageObject(thumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                    shareFinish();
                } else if (str.equals("咚咚用户")) {
                    // Opens the group promotion page for groupId, then closes the sheet.
                    ActivityNavigator.startGroupPromotionDetails(ShareActivity.this, shareEntity.groupId);
                    shareFinish();
                } else if (str.equals("咚咚聊天")) {
                    StatService.onEvent(ShareActivity.this, "1141", "咚咚聊天", 1);
                    // When requireToken returns false, the share stops here; the login link below
                    // calls the same method.
                    if (!BrokerHelper.requireToken(ShareActivity.this))
                        return;
                    if (shareType == 15) {
                        // A type 15 chat share needs the copied local file. Without a path, the
                        // handler reports the failed download and closes. With a path,
                        // isDeleteFile is cleared so onDestroy leaves the file in place.
                        if (TextUtils.isEmpty(shareEntity.path)) {
                            handler.sendEmptyMessage(2);
                            return;
                        } else
                            isDeleteFile = false;

                    }
                    // The entity is serialised to JSON and handed, along with shareType, to the
                    // recent-chat picker.
                    String content = ShareContentBuilder.buildShareJson(shareEntity);
                    ActivityNavigator.startChooseRecentChat(ShareActivity.this, content, shareType);
                    shareFinish();
                } else if (str.equals("钉钉")) {
                    // This install check is inline and asks the user to install DingTalk.
                    if (!iddShareApi.isDDAppInstalled()) {
                        ActivityNavigator.showToast(ShareActivity.this, "请先安装钉钉客户端");
                        return;
                    }
                    // Type 15 sends the url as an online image and closes inside sendOnlineImage;
                    // other types send a web page card and close here.
                    if (shareType == 15)
                        sendOnlineImage(false);
                    else {
                        sendWebPageMessage(false);
                        shareFinish();
                    }
                } else if (str.equals("生成图片")) {
                    ActivityNavigator.startArticleCreateImg(ShareActivity.this, shareEntity);
                    shareFinish();
                } else if (str.equals("用浏览器打开")) {
                    // Opens the url in any app that handles browsable VIEW intents. It then closes
                    // with plain finish(), which skips shareFinish's exit animation.
                    Uri uri = Uri.parse(shareEntity.url);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                } else if (str.equals("复制链接")) {
                    StatService.onEvent(ShareActivity.this, "1141", "复制链接", 1);
                    StringUtils.copyToClipboard(ShareActivity.this, shareEntity.url);
                    ActivityNavigator.showToast(ShareActivity.this, "复制链接成功！");
                    shareFinish();
                } else if (str.equals("刷新")) {
                    Intent intent = new Intent();
                    intent.putExtra("IsRefresh", true);
                    setResult(RESULT_OK, intent);
                    shareFinish();
                } else {
                    // Unknown channel names are only logged, and the sheet stays open.
                    LogUtils.logVerbose("其他分享", "其他分享");
                }
            }
        });
    }

    /**
     * 符合条件时分享到微信小程序，已分享返回 true
     */
    final boolean shareWXMiniProgram() {
        // Returns false with no side effects when the entity is not a mini program case, so the
        // caller builds an ordinary link card instead.
        if (isShareToMiniProgram()) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = shareEntity.url;// 兼容低版本的网页链接
            miniProgram.userName = "YOUR_WX_MINI_PROGRAM_ID";// 小程序原始id
            miniProgram.path = getWXMiniProgramPath();//小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = shareEntity.title;// 小程序消息title
            msg.description = shareEntity.content;// 小程序消息desc
            // Thumbnail choice: the 500x400 cover as JPEG if it fits in 128 KiB (131072 bytes),
            // otherwise bigImg as JPEG, otherwise the launcher icon as PNG. A missing cover goes
            // straight to the launcher icon.
            if (miniProgramImg != null) {
                byte[] thumData = setImageObject(miniProgramImg, false);
                if (thumData != null && thumData.length > 128 * 1024) {
                    if (bigImg != null) {
                        msg.thumbData = setImageObject(bigImg, false);
                    } else {
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        msg.thumbData = setImageObject(thumb, true);
                    }
                } else {
                    msg.thumbData = thumData;
                }
            } else {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                msg.thumbData = setImageObject(thumb, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);

            shareFinish();
            return true;
        }

        return false;
    }

    /**
     * 获取微信小程序的路径
     */
    private String getWXMiniProgramPath() {
        if (shareType == 16)
            return "/page/component-pages/toutiao/detail?id=" + shareEntity.commentId;
        else
            // ':' and '/' are left as they are, so a URL without a query of its own goes unchanged.
            return "/page/component-pages/common-pages/web-view-pages?wvurl=" + Uri.encode(getShareUrl(), ":/");
    }

    /**
     * 判断是否分享到小程序
     */
    private boolean isShareToMiniProgram() {
        // Type 3 casts the entity to HouseShareEntity, so a type 3 entity must be that subclass;
        // it qualifies only with source type 1.
        boolean isHouse = shareType == 3 &&
                ((HouseShareEntity) shareEntity).getSourceType() == 1;
        // Types 8 and 6 qualify for pType 1 to 5; type 16 qualifies only for pType 6.
        boolean isStrategy = (shareType == 8) || (shareType == 6);
        isStrategy = isStrategy && (shareEntity.pType == 1
                || shareEntity.pType == 2
                || shareEntity.pType == 3
                || shareEntity.pType == 4
                || shareEntity.pType == 5);
        boolean isHeadline = (shareType == 16
                && shareEntity.pType == 6);
        if (isHouse || isStrategy || isHeadline) {
            return true;
        }
        return false;
    }

    private String getShareUrl() {
        String shareUrl = shareEntity.url;
        if (shareEntity.url.startsWith("http:")) {
            shareUrl = shareUrl.replaceFirst("http", "https");
        }
        return shareUrl;
    }

    /**
     * 内帖如果是经纪人的用户名片,标题+（经纪人店铺）
     */
    final void isBrokerUserCard() {
        // Applies only to type 17 shares with user type 2 and changes the title in place; each
        // call appends the suffix again.
        if (shareType == 17 && shareEntity.userType == 2) {
            shareEntity.title = shareEntity.title + " 的经纪人店铺";
        }
    }

    /**
     * 分享结束的UI动作和页面的关闭
     */
    final void shareFinish() {
        // Closes with the menuhide exit animation; most channel branches and the cancel and login
        // buttons use it.
        finish();
        overridePendingTransition(0, R.anim.menuhide);
    }

    /**
     * Returns true, after a toast, when WeChat is not installed, and false when it is; callers
     * stop on true.
     */
    final boolean isWXAppInstalled() {
        if (!api.isWXAppInstalled()) {
            ActivityNavigator.showToast(this, "请先安装微信客户端");
            return true;
        } else
            return false;
    }

    /**
     * 文本分享
     * 创建文本对象。
     *
     * @return 返回文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        isBrokerUserCard();
        // Rewrites content in place as title, space, content, then trims it so the whole text
        // fits. When content plus url exceed 140 chars, content keeps 137 minus the url length and
        // gains three dots. With a 40-char url and 120 chars of content, it keeps 97 plus dots,
        // and the joined text is 141 chars including the space.
        shareEntity.content = shareEntity.title + " " + shareEntity.content;
        if (shareEntity.content.length() + shareEntity.url.length() > 140)
            shareEntity.content = shareEntity.content.substring(0, 137 - shareEntity.url.length()) + "...";

        textObject.text = shareEntity.content + " " + shareEntity.url;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // Uses whatever bigImg holds: for type 15 that is the image loaded with loadScaled(1000,
        // 1000), for other types the 200x200 icon.
        if (bigImg != null)//判断是否下载到了图片
            imageObject.setImageObject(bigImg);
        else {
            Bitmap thumb;
            if (shareType == 14 || shareType == 13)
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wenwen);
            else
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            imageObject.setImageObject(thumb);
        }
        return imageObject;
    }

    /**
     * 分享到新浪微博
     *
     * @param hasText  true有文本内容，否则反之
     * @param hasImage true有图片内容，否则反之
     */
    final void sendMultiMessage(boolean hasText, boolean hasImage) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The auth info and the stored token are passed together; an empty token is sent when none
        // was saved.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // Only a completed sign-in is acted on, and its token is saved for the next share. Errors
        // and cancels are ignored here; the share outcome itself arrives through onNewIntent.
        mWeiboShareAPI.sendRequest(ShareActivity.this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onComplete(Bundle bundle) {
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
        // Results delivered as a new intent are parsed below and passed to onResponse on this
        // activity.
        super.onNewIntent(intent);
        // 接收微博客户端返回的分享结果
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 each show a success, cancel or failure toast and close the sheet; any
        // other code leaves the sheet open.
        switch (baseResp.errCode) {
            case 0:
                ActivityNavigator.showToast(this, "分享成功");
                shareFinish();
                break;
            case 1:
                ActivityNavigator.showToast(this, "分享取消");
                shareFinish();
                break;
            case 2:
                ActivityNavigator.showToast(this, "分享失败");
                shareFinish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The copied type 15 file belongs to this activity unless isDeleteFile was cleared. The
        // bitmaps are recycled next, so none of them may be used once the activity is destroyed.
        if (shareEntity != null && !TextUtils.isEmpty(shareEntity.path) && isDeleteFile)
            FileUtils.deleteFile(shareEntity.path);

        if (bigImg != null && !bigImg.isRecycled()) {
            bigImg.recycle();
        }
        if (thumImg != null && !thumImg.isRecycled()) {
            thumImg.recycle();
        }

        if (miniProgramImg != null && !miniProgramImg.isRecycled()) {
            miniProgramImg.recycle();
        }
    }

    /**
     * 分享图片到微信
     *
     * @param isFriends true为微信好友 ,否则是微信朋友圈
     */
    final void shareToWechat(boolean isFriends) {
        // Nothing is sent while bigImg is still null, so a tap before the download finishes leaves
        // the sheet open. thumImg comes from the same load and becomes the preview. The sheet
        // closes with plain finish(), without the exit animation.
        if (bigImg != null) {
            WXImageObject imageObject = new WXImageObject(bigImg);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            msg.thumbData = BitmapUtils.compressBitmap(thumImg, false);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isFriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
            ShareActivity.this.finish();
        }
    }

    private String buildTransaction(final String type) {
        // Prefixes the millisecond clock with the type, e.g. img followed by the digits; a null
        // type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel reports RESULT_CANCELED. The login link asks for a token and closes the sheet
            // whatever requireToken returns.
            switch (v.getId()) {
                case R.id.rlyt_cancel:
                    setResult(RESULT_CANCELED);
                    shareFinish();
                    break;
                case R.id.tv_login_share:
                    BrokerHelper.requireToken(ShareActivity.this);
                    shareFinish();
                    break;
            }
        }
    };

    /***
     * 登录后分享按钮是否显示隐藏
     */
    private void loginShareIsshow() {
        if (shareEntity == null) {
            ll_login_share.setVisibility(View.GONE);
            return;
        }
        // Mixes shareEntity.shareType with the shareType field; they hold the same value because
        // initUI assigns the field before calling here. The prompt shows for type 16, or for types
        // 8 and 6 whose url UrlRouter accepts, and only while no token exists.
        boolean isSpecialUrl = shareEntity.shareType == 16;
        isSpecialUrl = isSpecialUrl || ((shareEntity.shareType == 8 || shareType == 6)
                && UrlRouter.isZtDetailUrl(this, shareEntity.url));
        if (isSpecialUrl && !BrokerHelper.hasToken(this))
            ll_login_share.setVisibility(View.VISIBLE);
        else
            ll_login_share.setVisibility(View.GONE);
    }

    /**
     * Encodes a bitmap for SDK payloads: PNG at 100 for bundled drawables, JPEG at 85 for
     * downloads. Returns null if compression throws, and the stream is closed in every case.
     */
    final byte[] setImageObject(Bitmap bitmap, boolean isPng) {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            if (isPng) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            }
            return os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 获取分享图标的小图片
     */
    private void getShareImageIcon() {
        // A failed load is ignored, so bigImg stays null and the channels fall back to bundled
        // drawables.
        ImageLoader2.getInstance().load(getApplicationContext(), shareEntity.imgUrl).setBitmapCallback(new ImageLoader2.BitmapLoadCallback() {
            @Override
            public void onSuccess(File file, Bitmap bitmap, Bitmap thumbnail) {
                if (bitmap != null) {
                    LogUtils.logVerbose("CommentShowImg", "bitmap:w:" + bitmap.getWidth() + "   h:" + bitmap.getHeight() + "    " + bitmap.getByteCount() / 1024);
                    if (shareType != 15)
                        bigImg = bitmap;
                }
            }

            @Override
            public void onFail() {
            }
        }).loadScaled(200, 200);
    }

    private void getShareToMiniProgramImage() {
        // On failure miniProgramImg stays null, and shareWXMiniProgram uses the launcher icon
        // instead.
        ImageLoader2.getInstance().load(getApplicationContext(), shareEntity.imgUrl).setBitmapCallback(new ImageLoader2.BitmapLoadCallback() {
            @Override
            public void onSuccess(File file, Bitmap bitmap, Bitmap thumbnail) {
                if (bitmap != null) {
                    LogUtils.logVerbose("CommentShowImg", "bitmap:w:" + bitmap.getWidth() + "   h:" + bitmap.getHeight() + "    " + bitmap.getByteCount() / 1024);
                    miniProgramImg = bitmap;
                }
            }

            @Override
            public void onFail() {
            }
        }).loadScaled(500, 400);
    }

    /**
     * 获取分享图片的大图（包括分享的路径）
     */
    private void getShareBigImage() {
        // Every /m/ segment in the url is replaced with /o/ before loading with loadScaled(1000,
        // 1000).
        ImageLoader2.getInstance().load(getApplicationContext(), shareEntity.url.replace("/m/", "/o/")).setBitmapCallback(new ImageLoader2.BitmapLoadCallback() {

            @Override
            public void onSuccess(File file, Bitmap bitmap, Bitmap thumbnail) {
                if (file != null) {
                    // Copies the cached file to a uniquely named pic_<millis>.jpg in the Images
                    // folder. path is set only when the copy succeeds, which the chat channel
                    // checks.
                    String fileName = "pic_" + System.currentTimeMillis() + ".jpg";
                    String dstPath = FileUtils.getExternalStoragePath() + "/dongdongbroker/Images/" + fileName;
                    if (FileUtils.copyFile(file.getAbsolutePath(), dstPath)) {
                        shareEntity.path = dstPath;
                    }
                }
                if (bitmap != null)
                    bigImg = bitmap;
                if (thumbnail != null)
                    thumImg = thumbnail;
            }

            @Override
            public void onFail() {
                // A failure goes through handler message 2, which shows a toast and closes the
                // sheet.
                handler.sendEmptyMessage(2);
            }
        }).loadScaled(1000, 1000);
    }

    final void sendWebPageMessage(boolean isToDingDing) {
        // WebPageMessage是DDMediaMessage消息中的一种，发送Url信息调用此接口
        // 初始化web对象，通过url初始化
        DDWebpageMessage webPageObject = new DDWebpageMessage();
        // Builds a DingTalk link card from url, title and content, with imgUrl as the thumbnail
        // url; the caller closes the sheet.
        webPageObject.mUrl = shareEntity.url;

        // 初始化DDMediaMessage
        DDMediaMessage mediaMessage = new DDMediaMessage();
        // 设置sdk消息中包含的消息对象
        mediaMessage.mMediaObject = webPageObject;
        // 设置消息对象的标题
        mediaMessage.mTitle = shareEntity.title;
        // 设置消息对象的内容，可选
        mediaMessage.mContent = shareEntity.content;
        // 设置消息对象的缩略图，可选
        mediaMessage.mThumbUrl = shareEntity.imgUrl;

        // 初始化消息请求req
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        // 设置消息对象
        req.mMediaMessage = mediaMessage;

        // false sends through sendReq and true through sendReqToDing; the 钉钉 channel passes false.
        if (isToDingDing) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
    }

    //发送在线图片消息
    final void sendOnlineImage(boolean isToDingDing) {
        // The entity's url is sent as the image url, not the local copy stored in path.
        String mediaId = shareEntity.url;
        DDImageMessage imageObject = new DDImageMessage();
        imageObject.mImageUrl = mediaId;
        // 初始化DDMdeiaMessage
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageObject;

        // 初始化消息请求resp
        SendMessageToDD.Req resp = new SendMessageToDD.Req();
        resp.mMediaMessage = mediaMessage;
        if (isToDingDing)
            iddShareApi.sendReqToDing(resp);
        else
            iddShareApi.sendReq(resp);
        // This method closes the sheet itself, while sendWebPageMessage leaves that to its caller.
        shareFinish();
    }


}
