/*
 * Gathers the app's screen navigation in static helpers, plus exiting the process and a few shared
 * checks. Nearly every method builds an explicit Intent for one screen or service and fills extras
 * under string keys that the receiver reads back. It then starts the target through a Context, an
 * Activity, a Fragment or a promoter object. When started for a result, the code is usually a
 * fixed number that the caller's onActivityResult has to match. The shared state is one static
 * Toast, the static AppContext VIP flag and two AppContext fields that are cleared before the
 * house list opens. Many short methods only forward to a fuller one with default values.
 */
package com.dortavel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dongdongbroker.AboutActivity;
import com.dortavel.dongdongbroker.ArticleCreateImgActivity;
import com.dortavel.dongdongbroker.ArticleReplyActivity;
import com.dortavel.dongdongbroker.BindPhoneActivity;
import com.dortavel.dongdongbroker.BrowserActivity;
import com.dortavel.dongdongbroker.ChangeHouseListActivity;
import com.dortavel.dongdongbroker.ChoosePayModeActivity;
import com.dortavel.dongdongbroker.ComplaintManagementActivity;
import com.dortavel.dongdongbroker.DemandHistoryActivity;
import com.dortavel.dongdongbroker.DemandScreenActivity;
import com.dortavel.dongdongbroker.CustomizeLabelActivity;
import com.dortavel.dongdongbroker.DongCoinMallActivity;
import com.dortavel.dongdongbroker.FixedLabelActivity;
import com.dortavel.dongdongbroker.FolderActivity;
import com.dortavel.dongdongbroker.FreeExpertActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.HouseDetailsActivity;
import com.dortavel.dongdongbroker.HouseSourceAddActivity;
import com.dortavel.dongdongbroker.HouseListActivityV2;
import com.dortavel.dongdongbroker.HouseRequirementActivity;
import com.dortavel.dongdongbroker.ImageShowActivity;
import com.dortavel.dongdongbroker.IntroductionActivity;
import com.dortavel.dongdongbroker.KnockHouseSourceAddActivity;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.ModifyNicknameDialogActivity;
import com.dortavel.dongdongbroker.MyEvaluationActivity;
import com.dortavel.dongdongbroker.MyLookHouseActivity;
import com.dortavel.dongdongbroker.PersonalInfoActivityV2;
import com.dortavel.dongdongbroker.PreviewPhotoActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.RecentlyPhotoActivity;
import com.dortavel.dongdongbroker.RegistActivity;
import com.dortavel.dongdongbroker.ResetPasswordActivity;
import com.dortavel.dongdongbroker.SeeHousesActivity;
import com.dortavel.dongdongbroker.SelectAreaActivity;
import com.dortavel.dongdongbroker.SelectCompanyActivity;
import com.dortavel.dongdongbroker.SelectHouseNameActivity;
import com.dortavel.dongdongbroker.SettingActivity;
import com.dortavel.dongdongbroker.ShareActivity;
import com.dortavel.dongdongbroker.SignActivity;
import com.dortavel.dongdongbroker.UpdateActivity;
import com.dortavel.dongdongbroker.UpdatePasswordActivity;
import com.dortavel.dongdongbroker.UpdatePasswordNextActivity;
import com.dortavel.dongdongbroker.UpdateUserNameActivity;
import com.dortavel.dongdongbroker.VerifyActivity;
import com.dortavel.dongdongbroker.WelcomeNewActivity;
import com.dortavel.dongdongbroker.circle.AllFansActivity;
import com.dortavel.dongdongbroker.circle.AreaColumnActivity;
import com.dortavel.dongdongbroker.circle.ArticleDetailNewActivity;
import com.dortavel.dongdongbroker.circle.ChangePageDialog;
import com.dortavel.dongdongbroker.circle.CircleFansActivity;
import com.dortavel.dongdongbroker.circle.CommentDetailMvpActivity;
import com.dortavel.dongdongbroker.circle.CommentDraftActivity;
import com.dortavel.dongdongbroker.circle.CommentPicPreview;
import com.dortavel.dongdongbroker.circle.CommentPostActivity;
import com.dortavel.dongdongbroker.circle.CommentPostSelTagActivity;
import com.dortavel.dongdongbroker.circle.CommunityClassificationActivity;
import com.dortavel.dongdongbroker.circle.CommunityHomeActivity;
import com.dortavel.dongdongbroker.circle.DongkaTalentActivity;
import com.dortavel.dongdongbroker.circle.ImageDescActivity;
import com.dortavel.dongdongbroker.circle.QuestionFilterActivity;
import com.dortavel.dongdongbroker.circle.QuestionListActivity;
import com.dortavel.dongdongbroker.circle.ReplyQuestionActivity;
import com.dortavel.dongdongbroker.circle.ReportCommentActivity;
import com.dortavel.dongdongbroker.circle.RewardAndPraiseActivity;
import com.dortavel.dongdongbroker.circle.SelectPostActivity;
import com.dortavel.dongdongbroker.circle.XConcernedActivity;
import com.dortavel.dongdongbroker.circle.YeWenPublishActivity;
import com.dortavel.dongdongbroker.circle.YewenAnswerDetailsActivity;
import com.dortavel.dongdongbroker.circle.YewenQuestionDetailsActivity;
import com.dortavel.dongdongbroker.circle.promoter.APAPromoter;
import com.dortavel.dongdongbroker.circle.promoter.IActivityPromoter;
import com.dortavel.dongdongbroker.group.BigGroupActivity;
import com.dortavel.dongdongbroker.group.ChooseGroupActivity;
import com.dortavel.dongdongbroker.group.CreateGroupActivity;
import com.dortavel.dongdongbroker.group.EditGroupInfoActivity;
import com.dortavel.dongdongbroker.group.EditGroupNicknameActivity;
import com.dortavel.dongdongbroker.group.GroupActionDynamicNoticeActivity;
import com.dortavel.dongdongbroker.group.GroupAddDynamicActivity;
import com.dortavel.dongdongbroker.group.GroupAddNoticeActivity;
import com.dortavel.dongdongbroker.group.GroupAddPromotionActivity;
import com.dortavel.dongdongbroker.group.GroupDetailActivity;
import com.dortavel.dongdongbroker.group.GroupDynamicDetailActivity;
import com.dortavel.dongdongbroker.group.GroupInviteMembersActivity;
import com.dortavel.dongdongbroker.group.GroupManageActivity;
import com.dortavel.dongdongbroker.group.GroupMemberActivity;
import com.dortavel.dongdongbroker.group.GroupMessageSettingActivity;
import com.dortavel.dongdongbroker.group.GroupNoticeActivity;
import com.dortavel.dongdongbroker.group.GroupPositionSearchActivity;
import com.dortavel.dongdongbroker.group.GroupPromotionDetailsActivity;
import com.dortavel.dongdongbroker.group.GroupPromotionMembersListActivity;
import com.dortavel.dongdongbroker.group.GroupSystemMsgActivity;
import com.dortavel.dongdongbroker.group.GroupTypeActivity;
import com.dortavel.dongdongbroker.group.GroupVaildateActivity;
import com.dortavel.dongdongbroker.group.GroupsSearchActivity;
import com.dortavel.dongdongbroker.group.GroupsTypeSearchActivity;
import com.dortavel.dongdongbroker.group.MyGroupActivity;
import com.dortavel.dongdongbroker.group.QRCodeActivity;
import com.dortavel.dongdongbroker.groupfile.GroupFileDownloadListActivity;
import com.dortavel.dongdongbroker.groupfile.UploadAndDownloadActivity;
import com.dortavel.dongdongbroker.housesource.BookingRefreshActivity;
import com.dortavel.dongdongbroker.housesource.HouseSourceManagerActivity;
import com.dortavel.dongdongbroker.housesource.HouseTypeLibraryActivity;
import com.dortavel.dongdongbroker.housesource.PublishQuickSourceActivity;
import com.dortavel.dongdongbroker.housesource.PublishRentSourceActivity;
import com.dortavel.dongdongbroker.housesource.PublishSellSourceActivity;
import com.dortavel.dongdongbroker.messagenotify.MessageNotifyActivity;
import com.dortavel.dongdongbroker.personalcenter.FavoritesActivity;
import com.dortavel.dongdongbroker.personalcenter.HelpCenterActivity;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.dongdongbroker.personalcenter.SpecialFavoritesActivity;
import com.dortavel.dongdongbroker.personalcenter.StoreAllPublishActivty;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.dongdongbroker.search.SearchAdActivity;
import com.dortavel.dongdongbroker.search.SearchInviteActivity;
import com.dortavel.dongdongbroker.search.TagFilterActivity;
import com.dortavel.entity.DemandScreenEntity;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.entity.circle.TagEntity;
import com.dortavel.im.ui.ChatAtListActivity;
import com.dortavel.im.ui.ChooseFreeExpertActivity;
import com.dortavel.im.ui.ChooseRecentChatActivity;
import com.dortavel.im.ui.CircleShareChooseFriendsActivity;
import com.dortavel.im.ui.DongMsgActivity;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.im.ui.MyFriendsActivity;
import com.dortavel.im.ui.MyRejectFriendActivity;
import com.dortavel.im.ui.P2PChatActivityV2;
import com.dortavel.im.ui.SelectChatFriendActivity;
import com.dortavel.im.ui.SystemMsgActivity;
import com.dortavel.im.ui.WenPushActivity;
import com.dortavel.nimim.common.base.SessionKeys;
import com.dortavel.service.AppContext;
import com.dortavel.service.groupfile.GroupFileDownloadService;
import com.dortavel.service.groupfile.GroupFileUploadService;
import com.dortavel.service.housesource.PostHouseSourceService;
import com.dortavel.widget.VipTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Has no instance state: every member is static, so callers use it as
 * ActivityNavigator.startX(...) and never create an instance.
 */
public class ActivityNavigator {

    /**
     * One Toast is kept for the whole process and reused by showToast. A new message replaces the
     * text of the one on screen instead of queuing another toast behind it.
     */
    private static Toast toast;

    /**
     * 程序的退出的时候的操作
     *
     * @param context
     */
    public static void exitApp(Context context) {
        // The normal path reports the kill to the analytics agent first, so its session data is
        // flushed. It then has the activity stack close its screens and kills the own process.
        try {
            MobclickAgent.onKillProcess(context);
            ActivityStack.getInstance().exitApp(context);
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            // Reached only if a step above throws. It reports the kill again, since the first
            // report may not have run, then kills the process, with System.exit as a further step.
            MobclickAgent.onKillProcess(context);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    public static void startWelcome(Context context, String toActivity){
        // The ToActivity extra carries the caller's string to the welcome screen unchanged; this
        // method does not read it.
        Intent intent =new Intent();
        intent.setClass(context, WelcomeNewActivity.class);
        intent.putExtra("ToActivity",toActivity);
        context.startActivity(intent);
    }

    public static void showToast(Context context, Object msg) {
        // A null context is ignored silently. So is a message that is neither a String nor an
        // Integer, because neither branch below matches it.
        if (null != context) {
            if (msg instanceof String) {
                // The first call creates the toast from the application context, not from the
                // caller, so the shared static toast never holds a reference to an Activity. Later
                // calls only swap the text.
                if (toast == null) {
                    // Concatenating with an empty string turns the message into its text form
                    // before it is shown.
                    toast = Toast.makeText(context.getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText("" + msg);
                }
                toast.show();
            } else if (msg instanceof Integer) {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), (Integer) msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText((Integer) msg);
                }
                toast.show();
            }
        }
    }

    public static void startHome(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 到首页
     */
    public static void startHomeWithIntent(Context context, Intent intent) {
        // Reuses the caller's Intent, so the extras it already holds travel along, but its target
        // class is replaced. TABID and DEFAULT_PAGE are forced to 0 and overwrite any values the
        // caller set.
        intent.setClass(context, HomeActivity.class);
        intent.putExtra("TABID", 0);
        intent.putExtra("DEFAULT_PAGE", 0);
        context.startActivity(intent);
    }

    /**
     * 到首页TAB。
     */
    public static void startHomeTab(Context context, int tabId, int defaultPage) {
        // Example: startHomeTab(ctx, 2, 1) opens HomeActivity with TABID 2 and DEFAULT_PAGE 1. The
        // home screen reads these two keys to choose its tab and page.
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        intent.putExtra("TABID", tabId);
        intent.putExtra("DEFAULT_PAGE", defaultPage);
        context.startActivity(intent);
    }

    /**
     * 跳转到房源管理页面。
     */
    public static void startHouseSourceManager(Context context) {
        context.startActivity(new Intent(context, HouseSourceManagerActivity.class));
    }

    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startLoginForResult(Activity context, int request) {
        // The caller's onActivityResult sees the request value passed in. Compare startLogin,
        // which expects no result.
        context.startActivityForResult(new Intent(context, LoginActivity.class), request);
    }

    public static void startRegist(Activity mContext) {
        mContext.startActivity(new Intent(mContext, RegistActivity.class));
    }

    public static void startUpdatePassword(Activity mContext) {
        mContext.startActivity(new Intent(mContext, UpdatePasswordActivity.class));
    }

    public static void startUpdatePasswordNext(Activity mContext, String phone) {
        // The phone number typed on the previous step is handed on under the key phone, so the
        // next step does not ask for it again.
        Intent intent = new Intent(mContext, UpdatePasswordNextActivity.class);
        intent.putExtra("phone", phone);
        mContext.startActivity(intent);
    }

    public static void startBindPhone(Activity mContext, String open_id, int oauth_type, String name, String user_header, String unionId) {
        // Carries the third-party login identity into the phone-binding screen. The screen can
        // then link that account to a phone number.
        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        intent.putExtra("OpenId", open_id);               //用户微博/微信/QQid
        intent.putExtra("OAuthType", oauth_type);         //用户类型
        intent.putExtra("Nickname", name);                //用户昵称
        intent.putExtra("UserHead", user_header);         //用户头像
        intent.putExtra("UnionId", unionId);
        // The request code 16 is fixed, so the calling Activity has to check for 16 in
        // onActivityResult.
        mContext.startActivityForResult(intent, 16);
    }

    /**
     * The arguments map to the keys Url, SourceId, SourceName, BrokerId and type. The names
     * differ, so the receiving screen must read these key names.
     */
    public static void startHouseDetails(Context context, String url, int sourceid, String name, int broker, int type) {
        Intent intent = new Intent();
        intent.putExtra("Url", url);
        intent.putExtra("SourceId", sourceid);
        intent.putExtra("SourceName", name);
        intent.putExtra("BrokerId", broker);
        intent.putExtra("type", type);
        intent.setClass(context, HouseDetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as a
        // service or the application context. Android refuses such a start without the flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPersonalInfo(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalInfoActivityV2.class);
        context.startActivity(intent);
    }

    public static void startRejectFriend(Activity context) {
        context.startActivity(new Intent(context, MyRejectFriendActivity.class));
    }

    /**
     * The chosen company comes back through onActivityResult with the caller's requestCode.
     */
    public static void startSelectCompany(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SelectCompanyActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startSelectArea(Activity context, int areaType, String title) {
        Intent intent = new Intent();
        // AreaType and Title are passed unchanged. How the area screen reads AreaType is decided
        // there.
        intent.putExtra("AreaType", areaType);
        intent.putExtra("Title", title);
        intent.setClass(context, SelectAreaActivity.class);
        context.startActivity(intent);
    }

    public static void startSetting(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void startComplaintManagement(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ComplaintManagementActivity.class);
        context.startActivity(intent);
    }

    /**
     * type, maxSize and imageId use the same keys as in startRecentlyPhoto, so both photo pickers
     * read one argument scheme.
     */
    public static void startFolder(Context context, int type, int max, int imageId) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("maxSize", max);
        intent.putExtra("imageId", imageId);
        context.startActivity(intent);
    }

    /**
     * 选择固定标签，结果 LabelData 为逗号分隔的标签
     */
    public static void startFixedLabel(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, FixedLabelActivity.class), requestCode);
    }

    /**
     * 输入自定义标签，结果 label 为标签文字
     */
    public static void startCustomizeLabel(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, CustomizeLabelActivity.class), requestCode);
    }

    /**
     * 发布（或修改）速配房源
     */
    public static void toPostSpeedDatingHouse(Context context, int sourceId, String tipMessage, boolean isDraftEdit, int databaseId) {
        // HouseSourceType 1 marks this as the speed-dating kind. The knock variant below uses 2.
        // isDraftEdit and databaseId let the editor reopen a saved draft instead of starting
        // empty.
        Intent intent = new Intent(context, HouseSourceAddActivity.class);
        intent.putExtra("SourceId", sourceId);
        intent.putExtra("HouseSourceType", 1);
        intent.putExtra("TipMessage", tipMessage);
        intent.putExtra("isDraftEdit", isDraftEdit);
        intent.putExtra("databaseId", databaseId);
        context.startActivity(intent);
    }

    /**
     * 发布（或修改）敲门房源
     */
    public static void toPostKnockHouse(Context context, int sourceId, String tipMessage, int databaseId) {
        // Unlike the speed-dating variant, no isDraftEdit extra is sent. databaseId is the only
        // link to a saved draft.
        Intent intent = new Intent(context, KnockHouseSourceAddActivity.class);
        intent.putExtra("SourceId", sourceId);
        intent.putExtra("HouseSourceType", 2);
        intent.putExtra("TipMessage", tipMessage);
        intent.putExtra("databaseId", databaseId);
        context.startActivity(intent);
    }

    public static void startHouseListForResult(Fragment context, int requestCode) {
        // Both static selection fields are cleared first. The list screen then starts with no
        // picked source or highlighted view left over from an earlier visit.
        AppContext.toSendBrokerSourceListEntity = null;
        AppContext.lastSelectedView = null;
        // This uses the Fragment's startActivityForResult, so the result goes to that fragment's
        // onActivityResult and not only to its host Activity.
        context.startActivityForResult(new Intent(context.getActivity(), HouseListActivityV2.class), requestCode);
    }

    public static void startSelectHouseName(Activity context, String area_name, int source_type, int meifang_area_id) {
        Intent intent = new Intent();
        // source_type is stored under the plain key type, and meifang_area_id under AreaId.
        intent.setClass(context, SelectHouseNameActivity.class);
        intent.putExtra("type", source_type);
        intent.putExtra("AreaName", area_name);
        intent.putExtra("AreaId", meifang_area_id);
        context.startActivity(intent);
    }

    public static void startResetPassword(Activity mContext) {
        mContext.startActivity(new Intent(mContext, ResetPasswordActivity.class));
    }

    public static void startBrowser(Context context, String url) {
        // Plain web links pass isFromQrcode as false. Only callers that came from a scanned code
        // pass true through startBrowserWithFlag.
        startBrowserWithFlag(context, url, false);
    }

    public static void startBrowserWithFlag(Context context, String url, boolean isFromQrcode) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isFromQrcode", isFromQrcode);
        context.startActivity(intent);
    }

    public static void startUpdate(Context context, String content, String url, boolean mustupdate) {
        // The release notes, the download link and the forced-update flag are handed over as
        // given. Whether the update can be skipped is decided by the update screen from
        // mustupdate.
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("releaseNotes", content);
        intent.putExtra("trackViewUrl", url);
        intent.putExtra("mustupdate", mustupdate);
        // NEW_TASK lets a background update check open this screen from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startRecentlyPhoto(Context context, int type, int max, int imageId) {
        Intent intent = new Intent(context, RecentlyPhotoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("maxSize", max);
        intent.putExtra("imageId", imageId);
        context.startActivity(intent);
    }

    public static void startAbout(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void startShareForResult(Activity context, ShareEntity shareEntity, int requestcode) {
        Intent intent = new Intent(context, ShareActivity.class);
        // The share data travels as a Parcelable in a Bundle under share_entity_par, so
        // ShareEntity has to implement Parcelable.
        Bundle b = new Bundle();
        b.putParcelable("share_entity_par", shareEntity);
        intent.putExtras(b);
        context.startActivityForResult(intent, requestcode);
        // overridePendingTransition has to come right after startActivityForResult to apply to
        // this transition. It slides the share panel in with the menushow animation and gives the
        // closing screen no exit animation.
        context.overridePendingTransition(R.anim.menushow, 0);
    }

    /**
     * page is the index of the image to show first. The small and big URL arrays are expected to
     * line up by index.
     */
    public static void startImageShow(Context context, int page, String[] Urlsmall, String[] Urlbig, int _FilePathConstantType) {
        Intent intent = new Intent();
        intent.setClass(context, ImageShowActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("smallimgs", Urlsmall);
        intent.putExtra("bigimgs", Urlbig);
        intent.putExtra("FilePathConstantType", _FilePathConstantType);
        context.startActivity(intent);
    }

    /**
     * Despite the parameter names, this needs an Activity, and location is the request code that
     * comes back in onActivityResult.
     */
    public static void startUpdateUserName(Activity fragment, int location) {
        Intent intent = new Intent();
        intent.setClass(fragment, UpdateUserNameActivity.class);
        fragment.startActivityForResult(intent, location);
    }

    public static void startCommunityHome(Context context, int mProjectId) {
        Intent intent = new Intent(context, CommunityHomeActivity.class);
        // tagId is always 0 here, so the community screen opens without a tag filter.
        intent.putExtra("projectId", mProjectId);
        intent.putExtra("tagId", 0);
        context.startActivity(intent);
    }

    public static void startFavorites(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FavoritesActivity.class);
        activity.startActivity(intent);
    }

    public static void startVerify(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 拨打指定的号码
     *
     * @param context
     * @param number  电话号码
     */
    public static void dialPhone(Context context, String number) {
        // The dialing itself is done by PhoneHelper, and this method only forwards to it.
        PhoneHelper.dial(context, number);
    }

    public static void startHouseTypeLibrary(Context context, int projectid) {
        Intent intent = new Intent(context, HouseTypeLibraryActivity.class);
        intent.putExtra("ProjectId", projectid);
        context.startActivity(intent);
    }

    public static void startSign(Context context, String date, int continuationDay, int signOutGi) {
        // continuationDay is stored as signDay and signOutGi as giveGold. The date string is
        // passed through unchanged.
        Intent intent = new Intent();
        intent.setClass(context, SignActivity.class);
        intent.putExtra("signDay", continuationDay);
        intent.putExtra("giveGold", signOutGi);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    public static void startChoosePayMode(Activity activity, String price, String good, int requestCode) {
        Intent intent = new Intent();
        // price and good are strings chosen by the caller. The chosen payment mode comes back with
        // requestCode.
        intent.setClass(activity, ChoosePayModeActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("good", good);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startDongCoinMall(Context context, String url) {
        Intent intent = new Intent(context, DongCoinMallActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startMyEvaluation(Activity activity) {
        activity.startActivity(new Intent(activity, MyEvaluationActivity.class));
    }


    /**
     * CurrentItem picks the starting tab. REORDER_TO_FRONT brings an open instance forward instead
     * of stacking a copy, and NEW_TASK allows calls from non-Activity contexts.
     */
    public static void startMyLookHouse(Context context, int currentItem) {
        Intent intent = new Intent();
        intent.setClass(context, MyLookHouseActivity.class);
        intent.putExtra("CurrentItem", currentItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startMyLookHouseDefault(Context context) {
        // Opens the screen on its first tab by passing CurrentItem 0.
        startMyLookHouse(context, 0);
    }

    public static void startSeeHouses(Context context, int BookingHouseId, int findHouseType) {
        Intent intent = new Intent();
        intent.setClass(context, SeeHousesActivity.class);
        intent.putExtra("BookingHouseId", BookingHouseId);
        intent.putExtra("FindHouseType", findHouseType);
        context.startActivity(intent);
    }


    /**
     * The request code is sent twice: once as the startActivityForResult code and once as the
     * requestCode extra. The target can read which request it is serving.
     */
    public static void startChangeHouseList(Activity activity, int findHouseType, int request) {
        Intent intent = new Intent(activity, ChangeHouseListActivity.class);
        intent.putExtra("requestCode", request);
        intent.putExtra("FindHouseType", findHouseType);
        activity.startActivityForResult(intent, request);
    }

    public static void startSearch(Context context) {
        context.startActivity(new Intent(context, SearchActivityV4.class));
    }

    /**
     * SourceId picks the rent listing to edit, and isDraftEdit says whether it comes from the
     * local draft store.
     */
    public static void startPublishRentSource(Context context, int SourceId, boolean isDraftEdit) {
        Intent intent = new Intent(context, PublishRentSourceActivity.class);
        intent.putExtra("SourceId", SourceId);
        intent.putExtra("isDraftEdit", isDraftEdit);
        context.startActivity(intent);
    }

    public static void startFreeExpert(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, FreeExpertActivity.class);
        intent.putExtra("ExpertType", type);
        // setFlags replaces any flags with CLEAR_TOP, and SINGLE_TOP is added after it. If
        // FreeExpertActivity is already in the task, the screens above it close and the existing
        // instance gets the intent in onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 房源发布
     *
     * @param activity
     * @param type 发布类型
     */
    public static void startPostHouseSourceService(Activity activity, int type) {
        // Starts a background Service rather than a screen. type is the only extra, so the service
        // has to work out what to publish from that value.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(activity, PostHouseSourceService.class);
        activity.startService(intent);
    }

    public static void startIntroduction(Context context, String des) {
        Intent intent = new Intent();
        intent.setClass(context, IntroductionActivity.class);
        intent.putExtra("des", des);
        context.startActivity(intent);
    }

    public static void startP2PChat(Context context, String userid, String nicknamenum) {
        // 不与自己聊天
        if (BrokerHelper.getBrokerInfo(context).getImAccount().equals(userid))
            return;
        Intent intent = new Intent();
        intent.setClass(context, P2PChatActivityV2.class);
        intent.putExtra(SessionKeys.keyAccount, userid);
        // The session type P2P under the SessionKeys key tells the shared chat screen to run a
        // one-to-one session, not a team one.
        intent.putExtra(SessionKeys.keySessionType, SessionTypeEnum.P2P);
        intent.putExtra("CHAT_USERNAME", nicknamenum);
        context.startActivity(intent);
    }

    /**
     * Same extras as startP2PChat plus ISPUBLIC true. This entry does not check whether the target
     * is the user's own account.
     */
    public static void startP2PChatPublic(Context context, String userid, String nicknamenum) {
        Intent intent = new Intent();
        intent.setClass(context, P2PChatActivityV2.class);
        intent.putExtra(SessionKeys.keyAccount, userid);
        intent.putExtra(SessionKeys.keySessionType, SessionTypeEnum.P2P);
        intent.putExtra("CHAT_USERNAME", nicknamenum);
        intent.putExtra("ISPUBLIC", true);
        context.startActivity(intent);
    }

    /*
     * String account, int csid, int customType 客服聊天
	 */
    public static void startCustomerServiceChat(Context context, String account, int csid, int customType) {
        // Reuses the one-to-one chat screen. ISCS and ISPUBLIC are both set to true, and CSID and
        // CustomType come from the caller.
        Intent intent = new Intent();
        intent.setClass(context, P2PChatActivityV2.class);
        intent.putExtra(SessionKeys.keyAccount, account);
        intent.putExtra(SessionKeys.keySessionType, SessionTypeEnum.P2P);
        intent.putExtra("ISCS", true);
        intent.putExtra("ISPUBLIC", true);
        intent.putExtra("CSID", csid);
        intent.putExtra("CustomType", customType);
        context.startActivity(intent);
    }

    public static void startDongMsg(Context context, int _AccIdType) {
        // AccIdType is passed as given and decides which message account the screen shows.
        Intent intent = new Intent(context, DongMsgActivity.class);
        intent.putExtra("AccIdType", _AccIdType);
        context.startActivity(intent);
    }

    public static void startSystemMsg(Context context) {
        Intent intent = new Intent(context, SystemMsgActivity.class);
        context.startActivity(intent);
    }

    public static void startXConcerned(Context context, int mUserId, int type) {
        // XConcerned and AllFans both use the keys OtherUserId and OtherUserType for the user
        // whose list is shown.
        Intent intent = new Intent(context, XConcernedActivity.class);
        intent.putExtra("OtherUserId", mUserId);
        intent.putExtra("OtherUserType", type);
        context.startActivity(intent);
    }

    public static void startAllFans(Context context, int mUserId, int type) {
        Intent intent = new Intent();
        intent.setClass(context, AllFansActivity.class);
        intent.putExtra("OtherUserId", mUserId);
        intent.putExtra("OtherUserType", type);
        context.startActivity(intent);
    }

    /**
     * 选择网讯私聊（转发动卡）
     */
    public static void startChooseRecentChat(Context context, String jsonData, int type) {
        // The four share pickers below all pass the content as a JSON string under JSON_DATA and
        // its kind under SHARE_TYPE. Each picker parses that string itself.
        Intent intent = new Intent(context, ChooseRecentChatActivity.class);
        intent.putExtra("JSON_DATA", jsonData);
        intent.putExtra("SHARE_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * 选择好友分享（转发动卡）
     */
    public static void startCircleShareChooseFriends(Context context, String jsonData, int type) {
        Intent intent = new Intent(context, CircleShareChooseFriendsActivity.class);
        intent.putExtra("JSON_DATA", jsonData);
        intent.putExtra("SHARE_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * 选择已经加入的群（转发动卡）
     */
    public static void startChooseGroup(Activity context, String jsonData, int type) {
        // Needs an Activity although it does not wait for a result. The chosen group is handled
        // inside the picker.
        Intent intent = new Intent();
        intent.setClass(context, ChooseGroupActivity.class);
        intent.putExtra("JSON_DATA", jsonData);
        intent.putExtra("SHARE_TYPE", type);
        context.startActivity(intent);
    }

    public static void startChooseFreeExpert(Context context, String jsonData, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseFreeExpertActivity.class);
        intent.putExtra("JSON_DATA", jsonData);
        intent.putExtra("SHARE_TYPE", type);
        context.startActivity(intent);
    }


    public static void startSelectChatFriend(Fragment context) {
        // Request code 50 is fixed, and the result reaches this Fragment's onActivityResult.
        context.startActivityForResult(new Intent(context.getActivity(), SelectChatFriendActivity.class), 50);
    }

    public static void startCircleFans(Context context, int Min_id, int Max_id) {
        // MINID and MAXID are the id bounds sent to the fans screen, passed in the order given.
        Intent intent = new Intent(context, CircleFansActivity.class);
        intent.putExtra("MINID", Min_id);
        intent.putExtra("MAXID", Max_id);
        context.startActivity(intent);
    }

    public static void startLoginWithToken(Activity activity, String token) {
        // The token is handed to the login screen under the key token, where it can be used in
        // place of typed credentials.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    public static void startLoginWithCredentials(Fragment fragment, String account, String password) {
        // The account and password are given to the login screen under username and password.
        // Request code 18 returns to this Fragment.
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        intent.putExtra("username", account);
        intent.putExtra("password", password);
        fragment.startActivityForResult(intent, 18);
    }


    /**
     * 提交上传服务
     *
     * @param context  activity
     * @param userId   用户ID
     * @param groupId  群ID
     * @param fileid   文件ID
     * @param fileName 文件名
     * @param filePath 文件地址
     * @param state    提交类型
     */
    public static void startGroupFileUpload(Context context, int userId, int groupId, int fileid, String fileName, String filePath, int state) {
        // Starts the upload service. filePath is stored under the key localFile and fileid under
        // fileId. state tells the service which kind of submission this is.
        Intent intent = new Intent();
        intent.setClass(context, GroupFileUploadService.class);
        intent.putExtra("userId", userId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fileName", fileName);
        intent.putExtra("localFile", filePath);
        intent.putExtra("state", state);
        intent.putExtra("fileId", fileid);
        context.startService(intent);
    }

    /**
     * 群文件上传列表: the picked files (GroupFileSelectFileActivity.selectedFiles) become upload
     * tasks of the group there.
     */
    public static void startUpload(Context context, int groupId) {
        Intent intent = new Intent(context, com.dortavel.group.ui.GroupFileUploadActivity.class);
        intent.putExtra("GroupId", groupId);
        context.startActivity(intent);
    }

    /**
     * 群公告
     */
    public static void startGroupNotice(Context context, int groupId, boolean isAdminUser) {
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        // isAdminUser is passed so the notice screen can decide whether to offer admin actions.
        intent.putExtra("GroupId", groupId);
        intent.putExtra("isAdminUser", isAdminUser);
        context.startActivity(intent);
    }

    public static void startAddGroupNotice(Activity context, int groupId) {
        Intent intent = new Intent(context, GroupAddNoticeActivity.class);
        intent.putExtra("GroupId", groupId);
        // Request code 37 is fixed, so the caller can refresh its notice list when the add screen
        // returns.
        context.startActivityForResult(intent, 37);
    }

    /**
     * 跳转到优惠详情页
     *
     * @param context
     * @param activityId
     */
    public static void startGroupPromotionDetails(Context context, int activityId) {
        Intent intent = new Intent(context, GroupPromotionDetailsActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    /**
     * 跳转到创建优惠信息
     *
     * @param context
     * @param groupId
     */
    public static void startAddPromotion(Context context, int groupId, String jsonData) {
        // jsonData is handed over as given, so the promotion screen can prefill from it.
        Intent intent = new Intent();
        intent.setClass(context, GroupAddPromotionActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("jsonData", jsonData);
        context.startActivity(intent);
    }

    /**
     * 参与者列表
     *
     * @param context
     * @param activityId
     * @param isSelf
     */
    public static void startPromotionMembers(Context context, int activityId, boolean isSelf, int GroupId, int GroupUserId, int GroupAdminUserId) {
        // The extras identify the promotion, whether the viewer owns it, and the group with its
        // user and admin ids.
        Intent intent = new Intent(context, GroupPromotionMembersListActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("isSelf", isSelf);
        intent.putExtra("GroupId", GroupId);
        intent.putExtra("GroupUserId", GroupUserId);
        intent.putExtra("GroupAdminUserId", GroupAdminUserId);
        context.startActivity(intent);
    }

    /**
     * 跳转群组搜索页面
     *
     * @param context
     */
    public static void startGroupsSearch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GroupsSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到创建群页面
     *
     * @param context
     */
    public static void startCreateGroup(Activity context, int grade, int memberCount) {
        // The grade and member limit chosen earlier go into the create screen. Request code 38
        // returns to the caller.
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra("CreateGroupGrade", grade);
        intent.putExtra("GroupMemberLimit", memberCount);
        context.startActivityForResult(intent, 38);
    }

    /**
     * 群类型搜索列表
     *
     * @param context
     */
    public static void startGroupsTypeSearch(Context context, int type, String typename) {
        Intent intent = new Intent();
        intent.setClass(context, GroupsTypeSearchActivity.class);
        intent.putExtra("GroupType", type);
        intent.putExtra("GroupTypeName", typename);
        context.startActivity(intent);
    }

    /**
     * 群聊天
     *
     * @param context
     */
    public static void startGroupChat(Context context, String username, String nicknamenum, int groupId) {
        // Only VIP users get into group chat. checkVipWithTip shows the VIP dialog and returns
        // false for others, and then nothing is started.
        if (!checkVipWithTip(context)) return;
        Intent intent = new Intent();
        intent.setClass(context, GroupChatActivity.class);
        intent.putExtra(SessionKeys.keyAccount, username);
        // The Team session type tells the chat screen to open a group session for the team account
        // in username. GroupId is the app's own group id.
        intent.putExtra(SessionKeys.keySessionType, SessionTypeEnum.Team);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("name", nicknamenum);
        context.startActivity(intent);
    }

    /**
     * 跳转到选择群标签页面
     *
     * @param context
     */
    public static void startGroupType(Activity context) {
        // Request codes 32 and 30 are fixed. The caller tells the chosen group tag and the chosen
        // position apart by these values.
        context.startActivityForResult(new Intent(context, GroupTypeActivity.class), 32);
    }

    /**
     * 跳转到选择群地址页面
     *
     * @param context
     */
    public static void startGroupPositionSearch(Activity context) {
        context.startActivityForResult(new Intent(context, GroupPositionSearchActivity.class), 30);
    }

    /**
     * 跳转编辑群信息页面
     *
     * @param context
     */
    public static void startEditGroupInfo(Activity context, int groupId, String groupName, String groupImage, String intro, String locationName, int locationType, double lng, double lat, int groupType, String groupTypeName, int grade, int MemberLimit) {
        // The current group fields are copied into twelve extras, so the edit form opens filled
        // in. lng and lat are sent as doubles, and request code 33 returns the result.
        Intent intent = new Intent(context, EditGroupInfoActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("GroupName", groupName);
        intent.putExtra("GroupImage", groupImage);
        intent.putExtra("Intro", intro);
        intent.putExtra("LocationName", locationName);
        intent.putExtra("LocationType", locationType);
        intent.putExtra("Lng", lng);
        intent.putExtra("Lat", lat);
        intent.putExtra("GroupType", groupType);
        intent.putExtra("GroupTypeName", groupTypeName);
        intent.putExtra("Grade", grade);
        intent.putExtra("MemberLimit", MemberLimit);
        context.startActivityForResult(intent, 33);
    }

    /**
     * 跳转编群管理页面
     *
     * @param context
     */
    public static void startGroupManage(Activity context, int groupId, boolean showNearby, String groupName, String NickName, boolean isOwner) {
        // groupName is stored under the key Url and NickName under Title, and the manage screen
        // reads those key names. Request code 34 returns to the caller.
        Intent intent = new Intent(context, GroupManageActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("IsShowNearby", showNearby);
        intent.putExtra("Url", groupName);
        intent.putExtra("Title", NickName);
        intent.putExtra("isOwner", isOwner);
        context.startActivityForResult(intent, 34);
    }

    /**
     * 群申请验证
     *
     * @param context
     */
    public static void startGroupVaildate(Activity context, int groupId, int type) {
        Intent intent = new Intent(context, GroupVaildateActivity.class);
        intent.putExtra("GroupId", groupId);
        // The type argument is stored under the key ApplyId, which the validation screen reads as
        // the id of the application. Request code 36 returns.
        intent.putExtra("ApplyId", type);
        context.startActivityForResult(intent, 36);
    }

    /**
     * 编辑我的群昵称
     *
     * @param context
     */
    public static void startEditGroupNickname(Activity context, int groupId, String nickName) {
        Intent intent = new Intent(context, EditGroupNicknameActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("NickName", nickName);
        // The current nickname prefills the edit screen, and request code 39 returns the result.
        context.startActivityForResult(intent, 39);
    }

    /**
     * 群成员
     *
     * @param context
     */
    public static void startGroupMember(Activity context, int groupId, String groupName, String NickName, boolean isGroupMember) {
        // Same key scheme as startGroupManage: groupName goes under Url and NickName under Title.
        // IsGroupMember tells the screen whether the viewer belongs to the group.
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("Url", groupName);
        intent.putExtra("Title", NickName);
        intent.putExtra("IsGroupMember", isGroupMember);
        context.startActivity(intent);
    }

    /**
     * 邀请群成员
     */
    public static void startGroupInviteMembers(Activity context, int groupId) {
        Intent intent = new Intent(context, GroupInviteMembersActivity.class);
        intent.putExtra("GroupId", groupId);
        context.startActivity(intent);
    }

    /**
     * 进入群详情或申请群
     */
    public static void startGroupDetail(Activity context, int groupId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        // This screen reads groupId in lower camel case, unlike the GroupId key used by most group
        // screens. Extra keys are case-sensitive. Request code 42 returns.
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, 42);
    }

    /**
     * 添加群动态
     *
     * @param context
     * @param groupId
     */
    public static void startAddGroupDynamic(Context context, int groupId) {
        Intent intent = new Intent(context, GroupAddDynamicActivity.class);
        // Also uses the lower-case groupId key.
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);

    }

    /**
     * 群消息设置
     *
     * @param context
     * @param groupId
     */
    public static void startGroupMessageSetting(Activity context, int groupId) {
        Intent intent = new Intent(context, GroupMessageSettingActivity.class);
        intent.putExtra("GroupId", groupId);
        context.startActivity(intent);

    }

    /**
     * 跳转到群聊系统信息页面
     */
    public static void startGroupSystemMsg(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GroupSystemMsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * 群动态详情
     */
    public static void startGroupDynamicDetail(Context context, int groupId) {
        Intent intent = new Intent(context, GroupDynamicDetailActivity.class);
        // The argument named groupId is stored as dynamicId, so callers pass the id of the dynamic
        // post itself.
        intent.putExtra("dynamicId", groupId);
        context.startActivity(intent);
    }

    public static void startGroupDynamicDetailEmpty(Context context) {
        // Opens the detail screen with no dynamicId extra, leaving the screen to handle the case
        // where no id is given.
        Intent intent = new Intent(context, GroupDynamicDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 群动态回复
     */
    public static void startGroupActionDynamicNotice(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, GroupActionDynamicNoticeActivity.class);
        // account is the only extra and selects whose dynamic replies are listed.
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的群页面
     */
    public static void startMyGroup(Activity context, int Type, int commentId, int projectId, String Title) {
        Intent intent = new Intent();
        intent.setClass(context, MyGroupActivity.class);
        // Title is stored under the lower-case key title, and Type, commentId and projectId are
        // passed as given.
        intent.putExtra("Type", Type);
        intent.putExtra("commentId", commentId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("title", Title);
        context.startActivity(intent);
    }

    /**
     * 跳转到群成员二维码界面
     */
    public static void startGroupQRCode(Context context, int groupId, String headerimg, String NickName, String groupCard) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        // The image, name and QR content strings are passed as given, so the screen can draw the
        // card without another lookup.
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupImage", headerimg);
        intent.putExtra("groupName", NickName);
        intent.putExtra("qrcode", groupCard);
        context.startActivity(intent);
    }

    /**
     * 到搜索做页面
     *
     * @param context
     * @param typeName
     */
    public static void startSearchAd(Context context, String typeName, int type) {
        Intent intent = new Intent(context, SearchAdActivity.class);
        intent.putExtra("typeName", typeName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startChatAtList(Activity activity, int groupId, int request) {
        Intent intent = new Intent(activity, ChatAtListActivity.class);
        intent.putExtra("GroupId", groupId);
        // The member picked for an @ mention comes back with the caller's request code.
        activity.startActivityForResult(intent, request);
    }

    public static void startCommentDetailFromProject(Context context, int commentId) {
        // Goes down a chain of helpers: startCommentDetail, then startArticleDetail, then
        // startArticleDetailNew. Example: commentId 42 opens ArticleDetailNewActivity with
        // articleId 42, FromCommunityId 0, floor 0, ReplyId 0, pageIndex 1 and AgentUserCardUserId
        // 0.
        startCommentDetail(context, commentId, 0);
    }

    /*
     *  标签筛选*/
    public static void startTagFilter(Activity activity, int tagId, int tagType, String tagName) {
        Intent intent = new Intent(activity, TagFilterActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagType", tagType);
        intent.putExtra("tagName", tagName);
        activity.startActivity(intent);
    }

    /*
     * 好友列表*/
    public static void startMyFriends(Context context) {
        context.startActivity(new Intent(context, MyFriendsActivity.class));
    }

    /*
     * 大图预览*/
    public static void startPreviewPhoto(Context context, String photoUrl) {
        Intent intent = new Intent();
        intent.setClass(context, PreviewPhotoActivity.class);
        // Only one URL is sent, so the preview shows a single photo. startImageShow is the one
        // that takes arrays.
        intent.putExtra("PHOTO_URL", photoUrl);
        context.startActivity(intent);
    }

    /*
     * 个人中心*/
    public static void startPersonalCenter(Context context) {
        context.startActivity(new Intent(context, PersonalCenterActivity.class));
    }


    /**
     * 跳转到进入大群聊页面
     */
    public static void startBigGroup(Context context, String bigGroupName, int bigGroupId) {
        Intent intent = new Intent(context, BigGroupActivity.class);
        intent.putExtra("bigGroupName", bigGroupName);
        intent.putExtra("bigGroupId", bigGroupId);

        context.startActivity(intent);
    }

    /**
     * 跳转到修改昵称页面
     */
    public static void startModifyNickname(Context context) {
        Intent intent = new Intent(context, ModifyNicknameDialogActivity.class);
        // setFlags replaces all flags with NEW_TASK and EXCLUDE_FROM_RECENTS. This dialog-style
        // screen can start from any context and is not listed in the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }


    /**
     * 跳转到售楼处预约列表
     */
    public static void startBookingRefresh(Context context, int findhousetype, String BookingHouseId, int RefreshAllowCount) {
        // The string BookingHouseId is stored under SourceId and findhousetype under SourceType.
        // RefreshAllowCount is the number of refreshes the screen may allow.
        Intent intent = new Intent(context, BookingRefreshActivity.class);
        intent.putExtra("RefreshAllowCount", RefreshAllowCount);
        intent.putExtra("SourceId", BookingHouseId);
        intent.putExtra("SourceType", findhousetype);
        context.startActivity(intent);

    }


    /**
     * 通过 RequestLoader 发起请求
     */
    public static void launchWithHelper(Context context, int userId) {
        // No screen is opened here. Work is handed to a new RequestLoader with the given user
        // id.
        new RequestLoader().requestData(context, userId);
    }

    /**
     * 跳转到动咖版块分类，通过标签创建问答
     */
    public static void startCommunityClassification(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityClassificationActivity.class);
        // isPostMode false opens the classification in browse mode.
        // startCommunityClassificationForPost sends true and waits for a result.
        intent.putExtra("isPostMode", false);
        context.startActivity(intent);
    }

    /**
     * 跳转到专栏收藏(我的收藏)
     *
     * @param context
     */
    public static void startSpecialFavorites(Context context) {
        context.startActivity(new Intent(context, SpecialFavoritesActivity.class));
    }



    /**
     * 跳转到消息列表页
     *
     * @param messageType 消息类型
     */
    public static void startMessageNotify(Context context, int messageType) {
        Intent intent = new Intent(context, MessageNotifyActivity.class);
        intent.putExtra("messageType", messageType);
        context.startActivity(intent);
    }

    public static void startMessageNotifySend(Context context) {
        Intent intent = new Intent(context, MessageNotifyActivity.class);
        // Fixes messageType at 1 and adds IsSend true, so the list opens on the sent side of that
        // message type.
        intent.putExtra("messageType", 1);
        intent.putExtra("IsSend", true);
        context.startActivity(intent);
    }

    /**
     * 跳转到大图查看
     *
     * @param context
     * @param imageUrl
     */
    public static void startCommentPicPreview(Context context, ArrayList<CommentPic> images, String imageUrl) {
        Intent intent = new Intent(context, CommentPicPreview.class);
        intent.putExtra("ImageUrl", imageUrl);
        // The list is stored through the Serializable overload of putExtra, because ArrayList is
        // Serializable. Each CommentPic therefore has to be serializable too, and ImageUrl marks
        // the picture to show first.
        intent.putExtra("Images", images);
        context.startActivity(intent);
    }

    public static void startYewenQuestionDetails(Context context, int questionId, int projectId, int fromCommunityId) {
        Intent intent = new Intent(context, YewenQuestionDetailsActivity.class);
        intent.putExtra("QuestionId", questionId);
        intent.putExtra("ProjectId", projectId);
        intent.putExtra("FromCommunityId", fromCommunityId);
        context.startActivity(intent);
    }

    public static void startYewenQuestionDetailsDefault(Context context, int questionId, int projectId) {
        // fromCommunityId defaults to 0.
        startYewenQuestionDetails(context, questionId, projectId, 0);
    }


    public static void startYewenAnswerDetails(Context context, int answerId, int projectId) {
        // isFromQuestionDetails defaults to false, for entries that do not come from the question
        // page.
        startYewenAnswerDetailsFlag(context, answerId, projectId, false);
    }

    //yewenAnswerDetails
    public static void startYewenAnswerDetailsFlag(Context context, int answerId, int projectId, boolean isFromQestionDetails) {
        Intent intent = new Intent(context, YewenAnswerDetailsActivity.class);
        intent.putExtra("AnswerId", answerId);
        intent.putExtra("ProjectId", projectId);
        intent.putExtra("isFromQuestionDetails", isFromQestionDetails);
        context.startActivity(intent);
    }

    public static void startYewenAnswerFloor(Context context, int answerId, int projectId, int floorId) {
        // Opens the same answer screen as startYewenAnswerDetailsFlag, but with a floorId to jump
        // to and without the isFromQuestionDetails extra.
        Intent intent = new Intent(context, YewenAnswerDetailsActivity.class);
        intent.putExtra("AnswerId", answerId);
        intent.putExtra("ProjectId", projectId);
        intent.putExtra("floorId", floorId);
        context.startActivity(intent);
    }

    public static void startCommentDetailMvpDefault(Context context, int projectId, int fromCommunityId, int commentId) {
        // Uses floor 0, ReplyId 0 and pageIndex 1, so the detail opens at the top of its first
        // page.
        startCommentDetailMvp(context, projectId, fromCommunityId, commentId, 0, 0, 1);
    }


    public static void startCommentDetailMvp(Context context, int projectId, int fromCommunityId, int commentId, int floor, int replyId, int pageIndex) {
        Intent intent = new Intent(context, CommentDetailMvpActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("FromCommunityId", fromCommunityId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("floor", floor);
        intent.putExtra("ReplyId", replyId);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

    public static void startChangePageDialog(Activity activity, int pageIndex, int pageCount) {
        Intent intent = new Intent();
        intent.setClass(activity, ChangePageDialog.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("pageCount", pageCount);
        // Request code 51 is fixed. The dialog gets the current page and the page count, and the
        // caller reads the chosen page in onActivityResult.
        activity.startActivityForResult(intent, 51);
    }

    public static void startCommentDetail(Context context, int projectId, int fromCommunityId) {
        // The method's own projectId is passed on as the article id. commentId, replyId and
        // pageIndex are fixed at 0, 0 and 1.
        startArticleDetail(context, projectId, fromCommunityId, 0, 0, 1);
    }

    public static void startArticleDetail(Context context, int projectId, int fromCommunityId, int commentId, int replyId, int pageIndex) {
        startArticleDetailNew(context, projectId, fromCommunityId, commentId, replyId, pageIndex, 0);
    }

    public static void startArticleDetailNew(Context context, int projectId, int fromCommunityId, int commentId, int replyId, int pageIndex, int agentUserCardUserId) {
        Intent intent = new Intent(context, ArticleDetailNewActivity.class);
        // The keys differ from the parameter names: projectId goes under articleId and commentId
        // under floor. AgentUserCardUserId 0 is what the shorter overloads send.
        intent.putExtra("articleId", projectId);
        intent.putExtra("FromCommunityId", fromCommunityId);
        intent.putExtra("floor", commentId);
        intent.putExtra("ReplyId", replyId);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("AgentUserCardUserId", agentUserCardUserId);
        context.startActivity(intent);
    }

    public static void startReportComment(Context context, int commentId, int type) {
        Intent intent = new Intent(context, ReportCommentActivity.class);
        // Type is passed with CommentId so one report screen can handle more than one kind of
        // content.
        intent.putExtra("CommentId", commentId);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }


    public static void startReplyQuestionByAnswer(Context context, int answerId) {
        // Sends only AnswerId. startReplyQuestion sends QuestionId and ProjectId instead, and the
        // reply screen works from whichever keys are present.
        Intent intent = new Intent(context, ReplyQuestionActivity.class);
        intent.putExtra("AnswerId", answerId);
        context.startActivity(intent);
    }

    public static void startReplyQuestion(Context context, int questionId, int projectId) {
        Intent intent = new Intent(context, ReplyQuestionActivity.class);
        intent.putExtra("QuestionId", questionId);
        intent.putExtra("ProjectId", projectId);
        context.startActivity(intent);
    }

    public static void startQuestionFilter(Activity context,ArrayList<QuestionFilterTagEntity> tags, int request) {
        // The target class builds its own intent from the tag list. The filter choice comes back
        // with the caller's request code.
        context.startActivityForResult(QuestionFilterActivity.getIntent(context,tags),request);
    }

    public static void startQuestionList(Context context) {
        context.startActivity(new Intent(context,QuestionListActivity.class));
    }

    public static void startReplyPost(Context context,PostRecord postRecord){
        // Only a set QuestionId (non-zero) continues. An unset one shows a fixed failure message
        // and opens nothing.
        if(postRecord.getQuestionId() == 0){
            showToast(context, "\u53d1\u56de\u5e16\u5931\u8d25");
            return;
        }
        Intent intent=new Intent(context,ReplyQuestionActivity.class);
        // Beyond startReplyQuestion, this also sends PostId, the record's local id, so the reply
        // screen can work on that stored post.
        intent.putExtra("QuestionId",postRecord.getQuestionId());
        intent.putExtra("ProjectId",postRecord.getProjectId());
        intent.putExtra("PostId",postRecord.getId().intValue());
        context.startActivity(intent);
    }

    public static void startSearchInviteForQuestion(Context context,int questionId) {
        Intent intent = new Intent();
        // SearchInvite 1 puts the screen in the mode that invites people to a question.
        // startSearchInvite sends 0 and expects a result instead.
        intent.putExtra("SearchInvite", 1);
        intent.putExtra("QuestionId",questionId);
        intent.setClass(context, SearchInviteActivity.class);
        context.startActivity(intent);
    }

    public static void startSearchInvite(Activity context,int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("SearchInvite", 0);
        intent.setClass(context, SearchInviteActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    public static void startCommentPost(IActivityPromoter promoter, PostRecord postRecord) {
        // The intent builder can return null, and then nothing starts. Starting is left to the
        // promoter, which also supplies the Context.
        Intent intent=CommentPostActivity.getIntent(promoter.getContext(),postRecord);
        if(intent!=null)
            promoter.start(intent);
    }

    public static void startCommentPostWithType(IActivityPromoter promoter, PostRecord postRecord, int type) {
        // Same as startCommentPost but passes a type to the intent builder. A null intent is
        // skipped here too.
        Intent intent=CommentPostActivity.getIntent(promoter.getContext(),postRecord,type);
        if(intent!=null)
            promoter.start(intent);
    }

    public static void startDongkaTalent(Context context,int projectId){
        Intent intent=new Intent(context,DongkaTalentActivity.class);
        intent.putExtra("projectId",projectId);
        context.startActivity(intent);
    }

    public static void startCommunityClassificationForPost(Activity activity,int request) {
        Intent intent = new Intent();
        intent.setClass(activity, CommunityClassificationActivity.class);
        intent.putExtra("isPostMode", true);
        activity.startActivityForResult(intent,request);
    }

    public static void startImageDesc(Context context, int imageId){
        Intent intent=new Intent();
        intent.setClass(context,ImageDescActivity.class);
        intent.putExtra("ImageId",imageId);
        context.startActivity(intent);
    }

    public static void startCommentPostSelTagComment(IActivityPromoter promoter, int tagId,int commentId, ArrayList<TagEntity> tags){
        // The intent from getCommentModeIntent is handed to the promoter without a null check.
        promoter.start(CommentPostSelTagActivity.getCommentModeIntent(promoter.getContext(),tagId,commentId,tags));
    }

    public static void startYeWenPublish(IActivityPromoter promoter, PostRecord record){
        // Publishes from an existing record. The content argument is null and the article id is 0.
        Intent intent=YeWenPublishActivity.getIntent(promoter.getContext(),record,null,0);
        if(intent!=null)
            promoter.start(intent);
    }

    public static void startYeWenPublishNew(IActivityPromoter promoter, String content, int articleId){
        // A new, empty PostRecord carries the given content and article id into the publish
        // screen. A null intent from the builder starts nothing.
        PostRecord record=new PostRecord();
        Intent intent=YeWenPublishActivity.getIntent(promoter.getContext(),record,content,articleId);
        if(intent!=null)
            promoter.start(intent);
    }

    public static void startCommentPostSelTagQuestion(IActivityPromoter promoter, int questionId, ArrayList<TagEntity> tags){
        // Question mode of the same tag screen as startCommentPostSelTagComment, keyed by
        // questionId.
        promoter.start(CommentPostSelTagActivity.getQuestionModeIntent(promoter.getContext(),questionId,tags));
    }

    public static void startSelectPost(IActivityPromoter promoter,int projectId,String projectName) {
        // putExtra and addFlags each return the same Intent, so it is built in one chained
        // expression. NO_ANIMATION makes the screen appear without a transition.
        promoter.start(new Intent(promoter.getContext(),SelectPostActivity.class)
                .putExtra("projectId",projectId)
                .putExtra("projectName",projectName)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    public static void startAreaColumn(Context context,int projectId,String  projectName){
        Intent intent=new Intent(context,AreaColumnActivity.class);
        intent.putExtra("ProjectId",projectId);
        intent.putExtra("ProjectName",projectName);
        context.startActivity(intent);
    }

    public static void startCommentDraft(APAPromoter promoter){
        // Only an APAPromoter is accepted here, not any IActivityPromoter.
        promoter.start(new Intent(promoter.getContext(), CommentDraftActivity.class));
    }

    public static void startArticleReply(Context context, PostRecord postRecord){
        // A record that already has a database id opens the reply screen right away with that id.
        if(postRecord.getId()!=null){
            Intent intent=new Intent(context,ArticleReplyActivity.class);
            intent.putExtra("PostId",postRecord.getId().intValue());
            context.startActivity(intent);
        }else {
            // 尚未保存的帖子先写入本地库，再用新记录的ID打开回帖页
            try {
                PostQuery dbManager =new PostQuery();
                // state -1 and pinned 10 are set before the insert, so the stored row has them
                // when the reply screen loads it by id.
                postRecord.setState(-1);
                postRecord.setPinned(10);
                // insertRow's long id is narrowed to int, because PostId is sent as an int.
                int postId = (int) dbManager.insertRow(postRecord);
                // A return of -1 means the row was not written. The method then shows the fixed
                // failure message and opens no screen.
                if (postId == -1) {
                    showToast(context, "\u53d1\u56de\u5e16\u5931\u8d25\uff01");
                    return;
                }
                Intent intent = new Intent(context, ArticleReplyActivity.class);
                intent.putExtra("PostId", postId);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                showToast(context, "\u53d1\u56de\u5e16\u5931\u8d25\uff01");
            }
        }
    }

    public static void startRewardAndPraise(Context context, int QuestionId, int type, int Count) {
        Intent intent = new Intent();
        intent.setClass(context, RewardAndPraiseActivity.class);
        // Type decides which list the screen shows for the question, and Count is passed as given.
        intent.putExtra("Type", type);
        intent.putExtra("QuestionId", QuestionId);
        intent.putExtra("Count", Count);
        context.startActivity(intent);
    }

    /**
     * 官方帮助中心
     *
     * @param activity
     */
    public static void startHelpCenter(Activity activity) {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class));
    }

    /**
     * 开启群文件下载服务
     *
     * @param context mainActivity
     */
    public static void startGroupFileDownloadService(Activity context) {
        //启动
        Intent intent = new Intent(context, GroupFileDownloadService.class);
        // startService can be called again while the service runs. The service then gets each
        // intent without being created a second time.
        context.startService(intent);
    }

    /**
     * 关闭群文件下载服务
     *
     * @param context mainActivity
     */
    public static void stopGroupFileDownloadService(Activity context) {
        //关闭
        Intent intent = new Intent(context, GroupFileDownloadService.class);
        // stopService stops the download service however many times it was started, because it is
        // matched by this explicit class.
        context.stopService(intent);
    }

    /**
     * 跳转到群文件下载队列列表
     *
     * @param context
     */
    public static void startGroupFileDownloadList(Context context, int groupId, int fileId, int UserId) {
        Intent intent = new Intent(context, GroupFileDownloadListActivity.class);
        // GroupId, FileId and UserId identify the file whose download queue is shown.
        intent.putExtra("GroupId", groupId);
        intent.putExtra("FileId", fileId);
        intent.putExtra("UserId", UserId);
        context.startActivity(intent);
    }


    /**
     * 跳转到上传下载列表
     *
     * @param context
     */
    public static void startUploadAndDownload(Context context, String strDownloadInfo, int tabIndex) {
        Intent intent = new Intent(context, UploadAndDownloadActivity.class);
        // tabIndex picks the starting tab. strDownloadInfo is a string passed through for the
        // screen to parse.
        intent.putExtra("tabIndex", tabIndex);
        intent.putExtra("strDownloadInfo", strDownloadInfo);
        context.startActivity(intent);
    }

    /**
     * 我卖的动卡
     * @param context
     * @param SourceId  动卡id
     * @param isDraftEdit
     * @param isNeedModify
     */
    public static void startPublishSellSource(Context context, int SourceId, boolean isDraftEdit,boolean isNeedModify) {
        // isDraftEdit and isNeedModify are passed as given for the screen to read when it opens
        // the listing.
        Intent intent = new Intent(context, PublishSellSourceActivity.class);
        intent.putExtra("SourceId", SourceId);
        intent.putExtra("isDraftEdit", isDraftEdit);
        intent.putExtra("isNeedModify", isNeedModify);
        context.startActivity(intent);
    }

    /**
     *  判断是否为vip，不是则弹出提示框
     */
    public static boolean checkVipWithTip(Context context){
        // AppContext.IsVip is a shared static flag that is read twice. The dialog shows only for
        // non-VIP users, and the return value tells the caller whether to go on.
        if(!AppContext.IsVip){
            new VipTipDialog(context).show();
        }
        return AppContext.IsVip;
    }

    public static boolean checkVipWithToast(Context context){
        // Same check as checkVipWithTip, but the message is a toast from the string resource
        // instead of a dialog.
        if(!AppContext.IsVip){
            showToast(context,context.getResources().getString(R.string.show_vip_toast));
        }
        return AppContext.IsVip;
    }
    /*
        找房需求
     */
    public static void startHouseRequirement(Context context){
        context.startActivity(new Intent(context, HouseRequirementActivity.class));
    }

    /*
        我的需求
     */
    public static void startDemandHistory(Context context){
        context.startActivity(new Intent(context, DemandHistoryActivity.class));
    }

    /*
        发单筛选
     */
    public static void startDemandScreen(Fragment fragment, DemandScreenEntity screenEntity, int type){
        Intent intent = new Intent(fragment.getActivity(), DemandScreenActivity.class);
        intent.putExtra("type",type);
        // DemandScreenEntity is sent under screen_entity_par, so it has to be Parcelable or
        // Serializable. The filter result comes back to this Fragment with request code 52.
        intent.putExtra("screen_entity_par", screenEntity);
        fragment.startActivityForResult(intent, 52);
        // Passing the still animation for both enter and exit, right after starting, keeps the
        // current screen in place while the filter opens.
        fragment.getActivity().overridePendingTransition(R.anim.still, R.anim.still);
    }

    /**
     * 跳转到问页面
     * @param context
     */
    public static void startWenPush(Context context) {
        context.startActivity(new Intent(context, WenPushActivity.class));
    }

    /**
     * 跳转到门店全部发布页面
     * @param context
     */
    public static void startStoreAllPublish(Context context,int userId) {
        Intent intent = new Intent(context, StoreAllPublishActivty.class);
        // UserId picks whose store listings are shown.
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    /**
     * 发布速搜动卡
     * @param context
     */
    public static void startPublishQuickSource(Context context) {
        context.startActivity(new Intent(context, PublishQuickSourceActivity.class));
    }

    public static void startArticleCreateImg(Activity activity, ShareEntity shareEntity) {
        // Uses the same share_entity_par Bundle scheme and menushow animation as
        // startShareForResult. This one does not wait for a result.
        Intent intent = new Intent(activity, ArticleCreateImgActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("share_entity_par", shareEntity);
        intent.putExtras(b);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.menushow, 0);
    }

    public static void startCommentDetailWithFloor(Context context, int projectId, int fromCommunityId, int commentId) {
        // This alias forwards to startCommentDetailMvpDefault, so floor is 0 and pageIndex is 1
        // whatever the name suggests.
        startCommentDetailMvpDefault(context, projectId, fromCommunityId, commentId);
    }

    public static void startGroupQrCode(Context context, int groupId, String headerimg, String NickName, String groupCard) {
        // The lower-case name is an alias with the same arguments as startGroupQRCode.
        startGroupQRCode(context, groupId, headerimg, NickName, groupCard);
    }

    public static void toPersonalInfo(Context context) {
        // Alias of startPersonalInfo.
        startPersonalInfo(context);
    }

    public static void openWebPage(Context context, String url) {
        // Alias of startBrowser, so isFromQrcode is false.
        startBrowser(context, url);
    }
}
