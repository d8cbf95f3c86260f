/*
 * Drives a home page screen: it loads the home page data, checks the broker's verification status
 * and performs a sign-in, then caches or persists what comes back. Three long-lived observers
 * route the responses: verifySubscriber feeds handleUserInfoResponse, signSubscriber feeds
 * handleVerifyResponse and signDataSubscriber feeds handleSignResponse. loadVerifyStatus sets
 * userInfo and verifyHelper. Both VerifyUpdateTask and the sign UI update read them, so
 * loadVerifyStatus has to run before those paths. signIn replays a cached home page response
 * through the same handler that live responses use.
 */
package com.dortavel.community.content;

import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.dortavel.api.UserApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SignEntity;
import com.dortavel.entity.personalcenter.UserInfo;
import com.dortavel.contract.HomePageContract.HomePagePresenter;
import com.dortavel.contract.HomePageContract.HomePageView;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.RecordSaver;
import com.dortavel.util.UserSettingsStore;

import java.util.Date;

public class BrokerVerifyPresenter extends PresenterBase<HomePageView> implements HomePagePresenter {

    /**
     * Keys used in the per-user preference store that handleSignResponse writes to. They hold the
     * last server time and the local-minus-server clock offset in milliseconds.
     */
    private final String signDateKey = "key_sign_date";//签到日期
    private final String timeDifferenceKey = "key_time_difference";//时间误差
    /**
     * The current user, read in loadVerifyStatus and null until that runs. VerifyUpdateTask
     * changes it, and updateOpreaSignUI receives it.
     */
    User userInfo;
    UserSettingsStore verifyHelper;
    private  PreferenceStore preferences;


    /**
     * Each observer is created once per presenter and reused for every request. refresh cancels
     * only the first two.
     */
    private StringObserver verifySubscriber = new VerifyStatusSubscriber(this);
    private StringObserver signSubscriber = new SignRequestSubscriber(this);
    private StringObserver signDataSubscriber = new SignDataSubscriber(this);

    public BrokerVerifyPresenter() {

    }

    @Override
    public void loadHomePage( ) {
        // Returns early when the view is gone, so no request is sent after the screen closes.
        if (LifecycleUtils.isViewInvalid(getView())) return;

        UserApi.getHomePage(0, 1, verifySubscriber);
    }

    /**
     * Parses the verification status. On StatsCode 200 it shows the status first and then persists
     * it on a worker thread; any other code leaves the view unchanged.
     */
    final void handleVerifyResponse(String result, Gson gson) {
        JsonResponse<BrokerVerifyEntity, String> jsonResponse = gson.fromJson(result, new BrokerVerifyTypeToken(this).getType());
        if (jsonResponse.StatsCode == 200) {

            this.getView().updateVerifyStatus(jsonResponse.Data);
            startVerifyUpdate(jsonResponse.Data);
        }
    }

    private void startVerifyUpdate (BrokerVerifyEntity data) {
        // The thread changes userInfo and rewrites the stored user off the calling thread. It
        // relies on loadVerifyStatus having already set userInfo and verifyHelper, which holds
        // because only that method starts the request leading here.
        new Thread(new VerifyUpdateTask(this, data)).start();
    }

    /**
     * Handles a home page response that comes either from the network (isFromApi true) or from the
     * cache (false), and passes the negated flag to the view. A 200 updates the UI and, for live
     * data only, stores the raw JSON. A 403 clears the stored user and reports a data error. Any
     * other code toasts the server message. The method is synchronized on the presenter, so a
     * cached replay and a live response cannot interleave.
     */
    final void handleUserInfoResponse(String result, Gson gson, boolean isFromApi) {
        synchronized (this) {
            JsonResponse<UserInfo, Object> jsonResponse = gson.fromJson(result, new UserInfoTypeToken(this).getType());
            if (jsonResponse.StatsCode == 200) {
                this.getView().UpDateUserInfoUi(jsonResponse.Data, !isFromApi);
                if (isFromApi) {
                    // 75 is the same page value that signIn passes to findByPageAndType when it
                    // looks up the cached record.
                    RecordSaver.saveRecord(this.getView().getContext(), result, 75, "个人中心");
                }
            }
            else if (jsonResponse.StatsCode == 403) {
                UserSettingsStore userSettingsStore = new UserSettingsStore(this.getView().getContext());
                userSettingsStore.clearUser();

                this.getView().onHomePageDataError();
            }
            else {
                ActivityNavigator.showToast(this.getView().getContext(), jsonResponse.Message);
            }
        }
    }


    @Override
    public void loadSign() {
        StatService.onEvent(this.getView().getContext(), "1016", "pass", 1);
        // If the certification check fails, no dialog or request follows. The stat event above is
        // logged either way.
        if (!BrokerHelper.checkCertification(this.getView().getContext()))
            return;

        //loading sign data
        this.getView().createLoadingDialog(this.getView().getContext(), "加载中");
        // The loading dialog opened above is closed by handleSignResponse, or by
        // SignDataSubscriber.onError on failure.
        requestSign();
    }

    @Override
    public void loadVerifyStatus() {
        // Reloads the stored user on every call. VerifyUpdateTask and handleSignResponse reuse
        // both fields later.
        verifyHelper = new UserSettingsStore(this.getView().getContext());
        userInfo = verifyHelper.getUser();
        // When the stored user already has IsValid 2, PhotoType 1 and ModifyNameStatus 2, no
        // request is made. Any other combination fetches the status, and handleVerifyResponse then
        // updates it.
        if (userInfo.getIsValid() == 2
                && userInfo.getPhotoType() == 1
                && userInfo.getModifyNameStatus() == 2) {
            return;
        }

        UserApi.getVerifyStatus(signSubscriber);
    }

    @Override
    public void signIn() {
        if (LifecycleUtils.isViewInvalid(getView())) return;

        // Looks up the record cached under page 75 for the current broker. If there is no record
        // or its description is empty, the method returns without touching the UI.
        ForumRecord forumRecord = new CacheService().findByPageAndType(75, BrokerHelper.getBrokerInfo(getView().getContext()).getUserId());
        if (forumRecord == null) return;

        String description = forumRecord.getDescription();

        if (TextUtils.isEmpty(description)) return;

        // Passing false marks the data as cached, so it is not saved again and the view receives
        // true as its flag.
        handleUserInfoResponse(description, new Gson(), false);
    }

    @Override
    public void refresh() {
        // Cancels the home page and verification requests; the sign-in observer is not cancelled
        // here.
        verifySubscriber.cancel();
        signSubscriber.cancel();
    }

    private void requestSign() {
        if (LifecycleUtils.isViewInvalid(getView())) return;

        UserApi.signIn(signDataSubscriber);
    }

    @SuppressWarnings("ConstantConditions")
    final void handleSignResponse(String result, Gson gson) {
        // The dialog closes before parsing, so it also goes away when the code is not 200.
        this.getView().cancleLoadingDialog();
        JsonResponse<SignEntity, String> jsonResponse = gson.fromJson(result, new SignTypeToken(this).getType());
        if (jsonResponse.StatsCode == 200) {
            //init data
            Date nowDate = DateUtils.parseDateTime(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
            Date serverDate = DateUtils.parseDateTime(jsonResponse.Data.ServerTime);
            // The offset is positive when the device clock is ahead: local 10:00:05 against server
            // 10:00:00 gives 5000 ms.
            long timeDifference = nowDate.getTime() - serverDate.getTime();//获取时间误差
            //save the history data
            preferences = new PreferenceStore(this.getView().getContext(),"dk_Sign_Date" + BrokerHelper.getBrokerInfo(this.getView().getContext()).getUserId());
            preferences.putString(signDateKey, jsonResponse.Data.ServerTime);
            preferences.putLong(timeDifferenceKey, timeDifference);
            //update sign ui
            this.getView().updateOpreaSignUI(jsonResponse.Data,   userInfo,   verifyHelper);
        } else {
            ActivityNavigator.showToast(this.getView().getContext(), jsonResponse.Message);
        }
    }

}
