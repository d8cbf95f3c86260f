/*
 * Drives a personal-center screen. It inflates and caches one root view, binds its widgets, and
 * fills the counters, level badge, star rating and sign-in button from a per-user SharedPrefs
 * cache. It then refreshes them from server responses. onResume reloads the user from userDao,
 * shows the cached values through refreshUserData and refreshHeader, and fires request 216. It
 * also fires request 205 unless the certification, user-type and broker-registration statuses are
 * 2, 1 and 2; both requests pass requestListener. updateUserInfo and onSignResult parse Gson
 * JsonResponse payloads, write the values back to the cache and update the views, so the next
 * onResume starts from them. Clicks go to separate listener classes built with this fragment.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.DateUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.ExtraEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SignEntity;
import com.dortavel.entity.UserInfoEntity;
import com.dortavel.service.AppContext;
import com.dortavel.util.ImageLoader;
import com.dortavel.util.LogUtil;
import com.dortavel.util.SharedPrefs;
import com.dortavel.util.StarLevelHelper;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.TipsPopup;
import com.garnevex.http.async.RequestListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PersonalCenterFragment extends BaseFragment {

    private Button settingButton;
    private FontTextView titleText;
    private Button signButton;
    private FilletImageView headerImage;
    private FontTextView userNameText;
    private FontTextView phoneText;
    private RelativeLayout openCommunityLayout;
    private RelativeLayout complaintLayout;
    private RelativeLayout collectHouseLayout;

    private TextView dongNum;
    private TextView attentionNum;
    private TextView followNum;
    private TextView blackNum;
    private TextView chatFriendNum;

    private FontTextView openCommunityNum;
    private FontTextView complaintNum;
    private FontTextView collectHouseNum;
    private ImageLoader imageLoader;
    private SharedPrefs signPrefs;
    private RelativeLayout dongBiShopLayout;
    private RelativeLayout userInfoLayout;
    private Button levelButton;
    /**
     * Starts at 3 but is overwritten by refreshUserData on every onResume, where a missing "Grade"
     * key yields 1, and later by updateUserInfo and onSignResult; it is compared with NewGrade in
     * onSignResult to decide whether the badge must be redrawn.
     */
    private int grade = 3;
    private LinearLayout dongBiLayout;
    private LinearLayout giftLayout;
    private LinearLayout prestigeLayout;
    private LinearLayout extraListLayout;
    private RelativeLayout bedkLayout;
    private View extraItemView;
    private ImageView dongMallNewImage;
    private RelativeLayout challengeLayout;
    private RelativeLayout chatFriendLayout;
    private RelativeLayout blackListLayout;
    private TipsPopup tipView;

    /**
     * Full-screen prompt built once in initPromptBox; showPrompt checks it for null before showing
     * it.
     */
    PopupWindow promptPopup;
    private FontTextView dongBiText;
    private FontTextView giftText;

    private FontTextView lookHouseNum;
    private RelativeLayout lookHouseLayout;
    private ImageView creditImage;
    private ImageView bedkLine;
    private View rootView;

    /**
     * Key of the stored server time of the last sign-in, kept in the per-user "dk_Sign_Date" prefs
     * file held by signPrefs.
     */
    private final String signDateKey = "key_sign_date";
    /**
     * Key of the millisecond gap between the device clock and that server time, stored beside the
     * sign date so refreshSignButton can judge the day against server time.
     */
    private final String timeDifferenceKey = "key_time_difference";
    /**
     * These three links start as empty strings, are loaded from the cache in refreshUserData, and
     * are replaced from the server's DongUrl block in updateUserInfo.
     */
    private String mallUrl = "";
    String myGoodsUrl = "";
    String dongCoinUrl = "";

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field and reused across view recreations; a View can have
        // only one parent, so a reused root must be detached from its old container before being
        // returned, or adding it again would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflated with attachToRoot false because the fragment framework attaches the
            // returned view itself.
            rootView = inflater.inflate(R.layout.activity_personal_center, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs on every view creation, including when the cached root is reused, so all
        // widget fields and click bindings are reassigned each time.
        initViews(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e("PersonalCenterFragment", "onSaveInstanceState");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e("PersonalCenterFragment", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding request 205 so its reply does not arrive after the fragment is
        // gone.
        ApiClient.cancel(205);
        LogUtil.e("PersonalCenterFragment", "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reread on each resume because other screens may have saved changes; the bedk
        // row and its divider line are shown or hidden together from its flag.
        user = userDao.getUser();
        bedkLayout.setVisibility(user.isShowBedk() ? View.VISIBLE : View.GONE);
        bedkLine.setVisibility(user.isShowBedk() ? View.VISIBLE : View.GONE);
        // signPrefs is rebuilt here because the user id may differ from the one used in initViews.
        signPrefs = new SharedPrefs(getActivity(), "dk_Sign_Date" + user.getUserId());
        SharedPrefs prefs = new SharedPrefs(getActivity(), "dk_user_info" + user.getUserId());
        // The cached coin count is shown at once, before any network reply, and missing values
        // display as 0.
        int dongMoney = prefs.get("DongMoney", 0);
        dongBiText.setText(dongMoney + "");
        // Order matters: refreshUserData sets the sign button from the cached "IsSign" flag, then
        // refreshHeader calls refreshSignButton, which overrides it whenever a sign date is
        // stored.
        refreshUserData();
        refreshHeader();
        requestSignStatus();

        // Request 205 is skipped only when all three statuses match at once; for example, a user
        // with certification status 2, type 1 and broker registration 1 still triggers it.
        if (user.getCertificationStatus() != 2 || user.getUserType() != 1 || user.getBrokerRegisterStatus() != 2) {
            ApiClient.request(getActivity(), 205, null, requestListener, false);
        }
    }

    private void initViews(View view) {
        settingButton = (Button) view.findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(clickListener);
        titleText = (FontTextView) view.findViewById(R.id.tv_title);
        signButton = (Button) view.findViewById(R.id.bt_action);
        // Before any prefs are read, the button starts from the process-wide AppContext.isSigned
        // flag, which updateUserInfo and onSignResult keep current.
        updateSignButton(AppContext.isSigned);
        headerImage = (FilletImageView) view.findViewById(R.id.imgv_header);
        userNameText = (FontTextView) view.findViewById(R.id.tv_username);
        phoneText = (FontTextView) view.findViewById(R.id.tv_phone);
        openCommunityLayout = (RelativeLayout) view.findViewById(R.id.rlyt_open_community);
        openCommunityNum = (FontTextView) view.findViewById(R.id.tv_open_community_num);
        complaintLayout = (RelativeLayout) view.findViewById(R.id.rlyt_complaint_management);
        complaintNum = (FontTextView) view.findViewById(R.id.tv_complaint_management_num);
        dongBiShopLayout = (RelativeLayout) view.findViewById(R.id.rlyt_dongbi_shopex);
        collectHouseLayout = (RelativeLayout) view.findViewById(R.id.rlyt_collect_house);
        collectHouseNum = (FontTextView) view.findViewById(R.id.tv_collect_house_num);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.rllt_userinfo);
        dongBiLayout = (LinearLayout) view.findViewById(R.id.llyt_dongbi);
        giftLayout = (LinearLayout) view.findViewById(R.id.llyt_gift);
        dongBiLayout = (LinearLayout) view.findViewById(R.id.llyt_dongbi);
        levelButton = (Button) view.findViewById(R.id.btn_level);
        dongMallNewImage = (ImageView) view.findViewById(R.id.imgv_dongmall_new);

        dongBiText = (FontTextView) view.findViewById(R.id.tv_dongbi);
        giftText = (FontTextView) view.findViewById(R.id.tv_gift);

        lookHouseLayout = (RelativeLayout) view.findViewById(R.id.rlyt_my_lookhouse);
        lookHouseNum = (FontTextView) view.findViewById(R.id.tv_my_my_lookhouse_num);
        creditImage = (ImageView) view.findViewById(R.id.imgv_creditworthiness);
        prestigeLayout = (LinearLayout) view.findViewById(R.id.llyt_prestige_level);
        extraListLayout = (LinearLayout) view.findViewById(R.id.llyt_extralist);
        bedkLayout = (RelativeLayout) view.findViewById(R.id.rlyt_bedk);
        bedkLine = (ImageView) view.findViewById(R.id.iv_line_bedk);
        bedkLayout.setOnClickListener(clickListener);

        // 联系人，黑名单
        challengeLayout = (RelativeLayout) view.findViewById(R.id.rlyt_challenge);
        chatFriendLayout = (RelativeLayout) view.findViewById(R.id.rlyt_my_chatfriend);
        blackListLayout = (RelativeLayout) view.findViewById(R.id.rlyt_black_list);
        chatFriendNum = (TextView) view.findViewById(R.id.tv_collect_chatfriend_num);
        blackNum = (TextView) view.findViewById(R.id.tv_collect_black_num);

        challengeLayout.setOnClickListener(clickListener);
        chatFriendLayout.setOnClickListener(clickListener);
        blackListLayout.setOnClickListener(clickListener);

        // 动态、关注、粉丝
        LinearLayout llytDong = (LinearLayout) view.findViewById(R.id.llyt_dong_num);
        LinearLayout llytAttention = (LinearLayout) view.findViewById(R.id.llyt_attention_num);
        LinearLayout llytFollow = (LinearLayout) view.findViewById(R.id.llyt_follow_num);

        llytDong.setOnClickListener(clickListener);
        llytAttention.setOnClickListener(clickListener);
        llytFollow.setOnClickListener(clickListener);

        dongNum = (TextView) view.findViewById(R.id.tv_dong_num);
        attentionNum = (TextView) view.findViewById(R.id.tv_attention_num);
        followNum = (TextView) view.findViewById(R.id.tv_follow_num);

        settingButton.setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
        headerImage.setOnClickListener(clickListener);
        prestigeLayout.setOnClickListener(clickListener);
        openCommunityLayout.setOnClickListener(clickListener);
        complaintLayout.setOnClickListener(clickListener);
        collectHouseLayout.setOnClickListener(clickListener);
        dongBiShopLayout.setOnClickListener(clickListener);
        userInfoLayout.setOnClickListener(clickListener);
        giftLayout.setOnClickListener(clickListener);
        dongBiLayout.setOnClickListener(clickListener);
        lookHouseLayout.setOnClickListener(clickListener);
        // Must come before any refreshHeader call, which uses imageLoader to draw the avatar.
        imageLoader = ImageLoader.getInstance();
        // The prompt popup is built here so that showPrompt can use it later.
        initPromptBox();
        // Reads user.getUserId(), so the user must already be non-null when the view is created;
        // refreshSignButton depends on signPrefs existing.
        signPrefs = new SharedPrefs(getActivity(), "dk_Sign_Date" + user.getUserId());
        tipView = new TipsPopup(getActivity());
    }

    /**
     * 读取保存的数据
     */
    private void refreshUserData() {
        // Every value comes from the "dk_user_info" + userId file that updateUserInfo and
        // onSignResult write, with 0, false or an empty string when a key has never been stored.
        user = userDao.getUser();
        phoneText.setText(user.getPhone());
        SharedPrefs prefs = new SharedPrefs(getActivity(), "dk_user_info" + user.getUserId());
        mallUrl = prefs.get("Mall", "");
        myGoodsUrl = prefs.get("MyGoods", "");
        dongCoinUrl = prefs.get("DongCoin", "");
        int dongMoney = prefs.get("DongMoney", 0);
        int goodsCount = prefs.get("GoodsCount", 0);
        // A missing grade defaults to 1, so a fresh install shows "LV1" until the server answers.
        grade = prefs.get("Grade", 1);
        int houseCount = prefs.get("HouseCount", 0);
        int complainCount = prefs.get("ComplainCount", 0);
        int favoriteDongCount = prefs.get("FavoriteDongCount", 0);

        boolean isHaveNewGoods = prefs.get("IsHaveNewGoods", false);
        int starLevel = prefs.get("StarLevel", 0);
        LogUtil.e("StarLevel", "StarLevel:" + starLevel);
        // StarLevelHelper turns the cached star count into the credit image; a missing value
        // passes 0.
        StarLevelHelper.setStarLevel(creditImage, starLevel);
        int bookingHouseCount = prefs.get("BookingHouseCount", 0);
        // Sets the button from the cached flag; refreshHeader may later override it from the
        // stored sign date.
        updateSignButton(prefs.get("IsSign", false));

        int concertMeCount = prefs.get("ConcertMeCount", 0); // 用户二者关系，他关注你的
        int myConcertCount = prefs.get("MyConcertCount", 0); // 用户二者关系，你关注他的
        int myCircleCount = prefs.get("MyCircleCount", 0); // 用户我的朋友圈的总数
        int friendCount = prefs.get("FriendCount", 0); // 用户好友数量
        int blackCount = prefs.get("BlackCount", 0);

        dongNum.setText(myCircleCount + "");
        attentionNum.setText(myConcertCount + "");
        followNum.setText(concertMeCount + "");
        blackNum.setText(blackCount + "");
        chatFriendNum.setText(friendCount + "");
        lookHouseNum.setText(bookingHouseCount + "");
        // The "new" marker on the mall row follows the cached IsHaveNewGoods flag.
        if (isHaveNewGoods) {
            dongMallNewImage.setVisibility(View.VISIBLE);
        } else {
            dongMallNewImage.setVisibility(View.GONE);
        }
        openCommunityNum.setText(houseCount + "");
        complaintNum.setText(complainCount + "");
        collectHouseNum.setText(favoriteDongCount + "");
        dongBiText.setText(dongMoney + "");
        giftText.setText(goodsCount + "");
        // Redraws the level badge from the grade just loaded.
        setLevel(grade);
    }

    /**
     * These listeners are field initializers, so they exist with a reference to this fragment
     * before any lifecycle callback runs; initPromptBox and initViews can therefore bind them
     * safely.
     */
    private View.OnClickListener dialogClickListener = new PromptBoxClickListener(this);

    private View.OnClickListener clickListener = new PersonalCenterClickListener(this);

    /**
     * This one listener is passed to requests 205, 209 and 216, so it is the shared entry point
     * for their replies.
     */
    private RequestListener requestListener = new PersonalCenterRequestListener(this);


    @SuppressLint("InflateParams")
    public void initPromptBox() {
        // The inflater comes from the activity, so this needs the fragment attached; the layout is
        // inflated with no parent because PopupWindow hosts it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_prompt_box, null, false);
        // Matches the parent in both directions and is focusable, so it covers the screen and
        // takes touches until dismissed.
        promptPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        FontTextView promptText = (FontTextView) view.findViewById(R.id.tv_prompt);
        Button confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        promptText.setText(getResources().getText(R.string.certification_prompt));
        confirmButton.setText(getResources().getText(R.string.certification_confirmt));
        cancelButton.setText(getResources().getText(R.string.certification_cancel));
        // Confirm and cancel share a single listener, which must tell the two buttons apart
        // itself.
        confirmButton.setOnClickListener(dialogClickListener);
        cancelButton.setOnClickListener(dialogClickListener);
    }

    private void refreshHeader() {
        // The title is set from a fixed string on every refresh.
        titleText.setText("个人中心");
        userNameText.setText(user.getUserName());
        // The avatar is loaded through the shared ImageLoader singleton from the user's head URL,
        // with mode 1.
        imageLoader.display(headerImage, user.getHeadUrl(), 1);

        // Runs last so the date-based sign state wins over the flag-based state set earlier in
        // onResume.
        refreshSignButton();
    }

    private void requestSignStatus() {
        // Fire-and-forget request 216; the last argument is false and the reply is handled by
        // requestListener.
        ApiClient.request(getActivity(), 216, null, requestListener, false);
    }

    protected void showCertificationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.show_certification));
        // The negative slot carries the "OK" label and the positive slot the "call" label; each
        // button has its own listener class bound to this fragment.
        builder.setNegativeButton(getResources().getString(R.string.certification_OK), new CertificationOkListener(this));

        builder.setPositiveButton(getResources().getString(R.string.certification_call), new CertificationCallListener(this));
        builder.create().show();

    }

    final void showPrompt() {
        if (promptPopup != null) {
            // The popup is anchored to userInfoLayout only to reach its window; Gravity.CENTER
            // with zero offsets places it in the screen center.
            promptPopup.showAtLocation(userInfoLayout, Gravity.CENTER, 0, 0);
        }
    }

    final void requestBrokerVerify() {
        // Asks the server for request 209; requestListener receives the reply.
        ApiClient.request(getActivity(), 209, null, requestListener, false);
    }

    final void onBrokerVerify(String result) {
        JsonResponse<BrokerVerifyEntity, Object> response = new Gson().fromJson(result, new TypeToken<JsonResponse<BrokerVerifyEntity, Object>>() {
        }.getType());
        // Only status 200 has an effect; any other status is ignored without a message, unlike
        // updateUserInfo and onSignResult.
        if (response.StatsCode == 200) {
            LogUtil.d("LMN", "### 获取经纪人最新状态 ：" + response.Data.hashCode());
            user.setIsValid(response.Data.IsValid);
            user.setModifyNameStatus(response.Data.ModifyNameStatus);
            user.setPhotoType(response.Data.PhotoType);
            user.setIsValidStr(response.Data.IsValidStr);
            user.setModifyNameStatusStr(response.Data.ModifyNameStatusStr);
            user.setPhotoTypeStr(response.Data.PhotoTypeStr);

            // The modified user replaces the stored one by clearing and saving, and refreshHeader
            // then redraws the name, avatar and sign state from it.
            userDao.clear();
            userDao.save(user);
            refreshHeader();

            // A non-empty CheckPassTips string is shown as a tip popup anchored to the community
            // counter.
            if (!StringUtil.isEmpty(response.Data.CheckPassTips)) {
                tipView.setTips(response.Data.CheckPassTips);
                tipView.show(openCommunityNum);
            }
        }
    }

    protected void updateUserInfo(String result) {
        LogUtil.e("PersonalCenterFragment", "UserInfo:" + result);
        // Gson builds the generic JsonResponse through an anonymous TypeToken subclass, because a
        // plain class literal would lose the type arguments.
        JsonResponse<UserInfoEntity, Object> response = new Gson().fromJson(result, new TypeToken<JsonResponse<UserInfoEntity, Object>>() {
        }.getType());
        // Hides the loading indicator before the status check, so it is cleared on failures too.
        hideLoading();
        // 成功
        if (response.StatsCode == 200) {
            mallUrl = response.Data.DongUrl.Mall;
            myGoodsUrl = response.Data.DongUrl.MyGoods;
            dongCoinUrl = response.Data.DongUrl.DongCoin;
            // Each value is cached under the same keys refreshUserData reads, so the screen can
            // repaint from disk on the next resume before the network replies.
            SharedPrefs prefs = new SharedPrefs(getActivity(), "dk_user_info" + user.getUserId());
            prefs.put("DongLevel", response.Data.DongUrl.DongLevel);
            prefs.put("DongCoin", response.Data.DongUrl.DongCoin);
            prefs.put("Mall", response.Data.DongUrl.Mall);
            prefs.put("DongPointUrl", response.Data.DongUrl.DongPoint);
            prefs.put("MyGoods", response.Data.DongUrl.MyGoods);
            prefs.put("Recharge", response.Data.DongUrl.Recharge);

            prefs.put("Grade", response.Data.Grade);
            prefs.put("DongMoney", response.Data.DongMoney);
            prefs.put("DongPoint", response.Data.DongPoint);
            prefs.put("GoodsCount", response.Data.GoodsCount);
            prefs.put("IsHaveNewGoods", response.Data.IsHaveNewGoods);
            prefs.put("IsHaveDoublePoint", response.Data.IsHaveDoublePoint);
            prefs.put("IsSign", response.Data.IsSign);
            // Mirrors the flag into AppContext so a newly created view starts with the right
            // button state in initViews.
            AppContext.isSigned = response.Data.IsSign;
            prefs.put("HouseCount", response.Data.HouseCount);
            prefs.put("ComplainCount", response.Data.ComplainCount);
            prefs.put("FavoriteDongCount", response.Data.FavoriteDongCount);
            prefs.put("BlackCount", response.Data.BlackCount);
            prefs.put("StarLevel", response.Data.StarLevel);
            prefs.put("BookingHouseCount", response.Data.BookingHouseCount);
            prefs.put("BookingHouseWatchingCount", response.Data.BookingHouseWatchingCount);
            prefs.put("EvaluationCount", response.Data.EvaluationCount);

            prefs.put("ConcertMeCount", response.Data.ConcertMeCount); // 用户二者关系，他关注你的
            prefs.put("MyConcertCount", response.Data.MyConcertCount); // 用户二者关系，你关注他的
            prefs.put("MyCircleCount", response.Data.MyCircleCount); // 用户我的朋友圈的总数
            prefs.put("FriendCount", response.Data.FriendCount); // 用户好友数量

            dongNum.setText(response.Data.MyCircleCount + "");
            attentionNum.setText(response.Data.MyConcertCount + "");
            followNum.setText(response.Data.ConcertMeCount + "");
            blackNum.setText(response.Data.BlackCount + "");
            chatFriendNum.setText(response.Data.FriendCount + "");

            // The server's extra entries replace the rendered list; a null or empty list keeps the
            // existing rows.
            showExtraList(response.Data.ExtraList);
            if (response.Data.IsHaveNewGoods) {
                dongMallNewImage.setVisibility(View.VISIBLE);
            } else {
                dongMallNewImage.setVisibility(View.GONE);
            }
            openCommunityNum.setText(response.Data.HouseCount + "");
            complaintNum.setText(response.Data.ComplainCount + "");
            collectHouseNum.setText(response.Data.FavoriteDongCount + "");
            phoneText.setText(user.getPhone());
            dongBiText.setText(response.Data.DongMoney + "");
            giftText.setText(response.Data.GoodsCount + "");
            lookHouseNum.setText(response.Data.BookingHouseCount + "");
            grade = response.Data.Grade;
            setLevel(grade);
            StarLevelHelper.setStarLevel(creditImage, response.Data.StarLevel);

            // 是否签到
            if (response.Data.IsSign) {
                // Same two states as updateSignButton: signed shows the grey icon and "已签到" with
                // the button disabled, otherwise the red icon and "签到" with it enabled.
                signButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in_nor), null, null, null);
                signButton.setTextColor(getResources().getColor(R.color.center_text_gray));
                signButton.setText("已签到");
                signButton.setEnabled(false);
            } else {
                signButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in), null, null, null);
                signButton.setTextColor(getResources().getColor(R.color.center_text_red));
                signButton.setText("签到");
                signButton.setEnabled(true);
            }
        } else {
            // For a non-200 status the server's Message is shown as a toast and nothing is cached
            // or redrawn.
            ToastUtil.show((Context) getActivity(), (Object) response.Message);
        }
    }

    final void onSignResult(String json) {
        hideLoading();
        JsonResponse<SignEntity, Object> response = new Gson().fromJson(json, new TypeToken<JsonResponse<SignEntity, Object>>() {
        }.getType());
        if (response.StatsCode == 200) {
            // Formats the device's current time and parses it back, so both times go through the
            // same DateUtil parser and format before being compared in milliseconds.
            long currentTime = DateUtil.parse(DateUtil.getNowTime("yyyy-MM-dd HH:mm:ss")).getTime();
            long signTime = DateUtil.parse(response.Data.ServerTime).getTime();
            // A positive gap means the device is ahead; for example, a device at 10:05:00 and a
            // server time of 10:00:00 give 300000 ms.
            long differTime = currentTime - signTime;

            // Both the server time and the clock gap are stored so refreshSignButton can decide
            // after a restart whether that sign-in still counts for today.
            signPrefs.put(signDateKey, response.Data.ServerTime);
            signPrefs.put(timeDifferenceKey, differTime);

            signButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in_nor), null, null, null);
            signButton.setTextColor(getResources().getColor(R.color.center_text_gray));
            signButton.setEnabled(false);
            signButton.setText("已签到");
            // Any 200 reply marks the user as signed, whether this call did the sign-in or the
            // server says it was already done.
            AppContext.isSigned = true;
            // IsSign true here means an earlier sign-in already existed, so only a notice is shown
            // and no reward is added.
            if (response.Data.IsSign) {
                ToastUtil.show((Context) getActivity(), (Object) ("今日已签到"));
            } else {
                userDao.clear();
                // The user is stored again before the reward toast, which shows the sign date, the
                // run of consecutive days and the coins added.
                userDao.save(user);
                ToastUtil.showSignToast((Context) getActivity(), response.Data.SignDate, response.Data.RunningDays, response.Data.AddCoin);
                if (!StringUtil.isEmpty(response.Data.SignTips)) {
                    tipView.setTips(response.Data.SignTips);
                    tipView.show(signButton);
                }
                // Rewards are applied to the cached totals so the cache stays consistent without
                // waiting for request 205 to run again.
                SharedPrefs prefs = new SharedPrefs(getActivity(), "dk_user_info" + user.getUserId());
                // The grade is written and the badge redrawn only when the server's NewGrade
                // differs from the current one.
                if (grade != response.Data.NewGrade) {
                    grade = response.Data.NewGrade;
                    prefs.put("Grade", grade);
                    setLevel(grade);
                }
                int dongPoint = prefs.get("DongPoint", 0);
                int dongMoney = prefs.get("DongMoney", 0);
                // Adds the reward to the cached totals; for example, 120 cached coins plus an
                // AddCoin of 5 stores and shows 125. Points are summed the same way but are only
                // stored.
                int newDongMoney = response.Data.AddCoin + dongMoney;
                int newDongPoint = response.Data.AddPoint + dongPoint;
                prefs.put("DongMoney", newDongMoney);
                prefs.put("DongPoint", newDongPoint);
                dongBiText.setText(newDongMoney + "");
            }

        } else {
            ToastUtil.show((Context) getActivity(), (Object) response.Message);
        }
    }

    /*
     * 显示附加列表
     */
    private void showExtraList(ArrayList<ExtraEntity> extraList) {
        // Returns early on null or empty, leaving any rows from an earlier call in place.
        if (extraList == null || extraList.size() == 0) {
            return;
        }
        // Clears the old rows first so repeated responses do not stack duplicate entries.
        extraListLayout.removeAllViews();
        for (int i = 0; i < extraList.size(); i++) {
            extraItemView = createExtraView(extraList.get(i));
            // createExtraView returns null when the fragment is not attached, and those entries
            // are skipped.
            if (extraItemView != null) {
                extraListLayout.addView(extraItemView);
            }
        }
    }

    private View createExtraView(final ExtraEntity extra) {
        View view = null;
        // The inflater and Glide both need the activity, so nothing is built unless the fragment
        // is added.
        if (isAdded()) {
            // Also stores the row in the extraItemView field, which showExtraList then overwrites
            // with the returned value.
            extraItemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_extralist, null);

            RelativeLayout extraItemLayout = (RelativeLayout) extraItemView.findViewById(R.id.rlyt_item);
            ImageView extraItemIcon = (ImageView) extraItemView.findViewById(R.id.imgv_icon);
            FontTextView extraItemName = (FontTextView) extraItemView.findViewById(R.id.tv_name);
            ImageView extraItemNew = (ImageView) extraItemView.findViewById(R.id.imgv_oner_new);

            extraItemName.setText(extra.Name);

            // The row's "new" badge follows the entry's IsNew flag.
            if (extra.IsNew) {
                extraItemNew.setVisibility(View.VISIBLE);
            } else {
                extraItemNew.setVisibility(View.GONE);
            }
            // Glide loads the icon from extra.Icon bound to the activity's lifecycle.
            Glide.with(getActivity()).load(extra.Icon).into(extraItemIcon);

            // Each row gets its own listener holding its ExtraEntity, so a tap acts on that entry.
            extraItemLayout.setOnClickListener(new ExtraItemClickListener(this, extra));
            view = extraItemView;
        }
        return view;
    }

    /**
     * 获取指定名称的资源文件索引
     *
     * @param name 资源文件的名称
     * @return 资源文件的索引
     */
    public int getDrawableId(String name) {
        try {
            // Looks up the static int field of that name on the generated R.drawable class through
            // reflection.
            Field drawable = R.drawable.class.getDeclaredField(name);
            // For a static field the object argument of getInt is ignored, so passing the class
            // works.
            return drawable.getInt(R.drawable.class);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        // All three lookup failures fall through to 0, which Android never assigns as a resource
        // id, so callers use it to mean "not found".
        return 0;
    }

    public void setLevel(int level) {
        // The drawable name is built from the level; for example, level 3 looks up "ic_level_3".
        int resId = getDrawableId("ic_level_" + level);
        // If no such drawable exists, such as for a level outside the available badges, ic_level_1
        // is used, but the text still shows the real level.
        if (resId == 0) {
            levelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_level_1));
        } else {
            levelButton.setBackgroundResource(resId);
        }
        levelButton.setText("LV" + level);

    }

    private void refreshSignButton() {
        // An empty default means the user has never signed on this device, in which case the
        // button is left in whatever state it already has.
        String date = signPrefs.get(signDateKey, "");
        long difference = signPrefs.get(timeDifferenceKey, 0L);
        if (!StringUtil.isEmpty(date)) {
            // The stored server sign time is compared with the current time adjusted by the saved
            // clock gap; the day difference comes back as a string, and zero or less counts as
            // still signed today. A non-numeric result would make parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(DateUtil.getDayDiff(date, DateUtil.getTimeWithDifference(difference))) <= 0) {
                signButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in_nor), null, null, null);
                signButton.setTextColor(getResources().getColor(R.color.center_text_gray));
                signButton.setText("已签到");
                signButton.setEnabled(false);
            } else {
                signButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in), null, null, null);
                signButton.setTextColor(getResources().getColor(R.color.center_text_red));
                signButton.setText("签到");
                signButton.setEnabled(true);
            }
        }
    }

    private void updateSignButton(boolean signed) {
        // A signed user sees the grey icon and "已签到" with the button disabled so it cannot be
        // pressed twice; otherwise the red icon and "签到" with it enabled.
        if (signed) {
            signButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in_nor), null, null, null);
            signButton.setTextColor(getResources().getColor(R.color.center_text_gray));
            signButton.setText("已签到");
            signButton.setEnabled(false);
        } else {
            signButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_sign_in), null, null, null);
            signButton.setTextColor(getResources().getColor(R.color.center_text_red));
            signButton.setText("签到");
            signButton.setEnabled(true);
        }

    }

}
