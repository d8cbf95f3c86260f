/*
 * Provides the shared machinery for circle list screens: it inflates one root layout, keeps it for
 * later onCreateView calls, and wires an XRecyclerView whose pull-to-refresh and load-more
 * gestures call the overridable hooks onReload and onLoadMoreData. initViews builds the views and
 * two caches, a UserPhotoLoader and an AttentionManager, whose callbacks redraw the list through
 * refreshAdapter. initAdapter must follow it, because it hands the loader and recyclerView to the
 * CircleAdapter. Adapter actions become follow, unfollow and praise requests via ApiClient, a
 * login broadcast redraws the top user bar from headerEntity, and scrolling slides that bar in and
 * out.
 */
package com.dortavel.dongcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dortavel.base.BaseFragment;
import com.dortavel.bean.CircleRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.UserPhotoEntity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.RecommendsUserEntity;
import com.dortavel.dongcircle.helper.AttentionManager;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongcircle.module.CircleAdapter;
import com.dortavel.widget.JobsTextView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.api.ApiClient;
import com.dortavel.util.AuthChecker;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.UIHelper;
import com.dortavel.util.UserManager;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.UserSession;
import com.dortavel.widget.BottomMenuDialog;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动圈列表基类，封装列表、顶部用户栏及各类回调，供子类使用
 */
public class DongCircleBaseFragment extends BaseFragment {

    //根布局
    protected View rootView;
    //已创建的根布局，再次创建视图时复用
    private View cachedRootView;

    //列表
    public XRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    public LoadingView emptyView;

    protected CircleAdapter adapter;
    /**
     * Passed by reference to the CircleAdapter and again to updateData on each refreshAdapter
     * call, so subclasses fill this list and then call refreshAdapter to show it.
     */
    public List<DongDongCircleEntity> circleList = new ArrayList<>();

    //缓存已获取过的用户信息
    public UserPhotoLoader userInfoCache;

    //缓存已加入过的关注用户
    AttentionManager attentionManager;

    //加载状态
    boolean loading;

    //鉴权工具
    AuthChecker authChecker;

    //顶部标题
    LinearLayout topBar;
    FilletImageView userPhotoView;
    private ImageView vIconView;
    private FontTextView fansCountText;
    private FontTextView usernameText;
    Button attentionButton;
    private ProgressBar attentionProgress;
    private JobsTextView jobsText;
    //头部实体信息
    DongDongCircleEntity headerEntity;

    protected ArrayList<RecommendsUserEntity> recommendUsers = new ArrayList<RecommendsUserEntity>();

    /**
     * Routes the adapter's item actions to this fragment: follow and unfollow go to the two
     * concert requests, praise goes to submitCircleAction with the item position as its third
     * argument, and long clicks open the delete menu.
     */
    CircleActionListener adapterListener = new CircleActionListener() {
        @Override
        public void addConcert(DongDongCircleEntity entity) {
            sendConcertRequest(entity);
        }

        @Override
        public void removeConcert(DongDongCircleEntity entity) {
            sendCancelConcertRequest(entity);
        }

        @Override
        public void praiseCircle(int circleId, int praiseType, int position) {
            submitCircleAction(circleId, praiseType, position);
        }

        @Override
        public void onItemLongClick(final int recordId, final int type) {
            showItemMenu(recordId, type);
        }
    };

    /**
     * Height of the top user bar in pixels. It stays 0 until initAdapter converts 56dp, and both
     * scroll offsets are computed from it.
     */
    int topBarHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including when the cached root is returned below, so registration is
        // attempted each time the view is created.
        registerLoginReceiver();

        //复用已创建的根布局
        if (cachedRootView != null) {
            ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                // A view can have only one parent, so the cached root is detached from the
                // container it was last attached to before being returned for re-adding.
                // Siblings in that parent are left in place.
                parent.removeView(cachedRootView);
            }
            // Returning the cached root skips initViews and initAdapter, so the views, listeners,
            // caches and adapter from the first creation stay in use and rootView keeps pointing
            // at that first layout.
            return cachedRootView;
        }else{
            // Inflated without attaching, since the framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_dongcircle_base, container, false);
        }


        // initViews must run first, because initAdapter reads recyclerView and userInfoCache,
        // which initViews assigns.
        initViews();
        initAdapter();

        cachedRootView = rootView;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens whenever registering did, even if the fragment is no longer
        // added by now.
        if (loginReceiverRegistered) {
            getActivity().unregisterReceiver(loginReceiver);
            // Cleared so that a second onDestroy does not try to unregister the receiver again.
            loginReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the follow button each time the fragment resumes, so it reflects
        // AttentionManager's current state on return.
        updateAttentionButton();
    }

    private boolean loginReceiverRegistered;

    private void registerLoginReceiver() {
        // Registration needs an attached activity. When the fragment is not added, nothing is
        // registered and the flag stays false, so onDestroy skips unregistering.
        if (isAdded()) {
            IntentFilter filter = new IntentFilter("action_login");
            getActivity().registerReceiver(loginReceiver, filter);
            loginReceiverRegistered = true;
        }
    }

    /**
     * Reacts to the "action_login" broadcast by redrawing the top bar from headerEntity and the
     * cached user info.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            //更改用户信息
            updateHeader();

        }

    };


    /**
     * Scroll event counters, one per direction. They are never reset, so after the first two
     * events in a direction, every later event in that direction moves the bar.
     */
    int scrollDownCount = 0;
    int scrollUpCount = 0;

    /**
     * When false, addAttentionUsers requests no follow states; subclasses change it through
     * setAttentionEnabled.
     */
    boolean attentionEnabled = true;

    public void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rclv_dongcircle);
        emptyView = (LoadingView) rootView.findViewById(R.id.view_empty);

        topBar = (LinearLayout) rootView.findViewById(R.id.llyt_dongcircle_attention_topbar);
        userPhotoView = (FilletImageView) rootView.findViewById(R.id.imgv_userphoto);
        vIconView = (ImageView) rootView.findViewById(R.id.imgv_v);
        fansCountText = (FontTextView) rootView.findViewById(R.id.tv_fans_count);
        usernameText = (FontTextView) rootView.findViewById(R.id.tv_username);
        attentionButton = (Button) rootView.findViewById(R.id.bt_attention);
        attentionProgress = (ProgressBar) rootView.findViewById(R.id.pb_get_attention);
        jobsText = (JobsTextView) rootView.findViewById(R.id.jbtv_jobs);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh lets the subclass reload, then redraws the adapter from
                // circleList as it stands right after onReload returns.
                onReload();
                refreshAdapter();
            }

            @Override
            public void onLoadMore() {
                onLoadMoreData();
            }
        });

        userInfoCache = new UserPhotoLoader(getActivity(), new UserPhotoLoader.UserPhotoListener() {
            @Override
            public void OnGetUserPhoto(int requestId) {
                // While the empty view is showing, a newly arrived user photo triggers a full
                // reload instead of a plain redraw.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    onReload();
                } else {
                    refreshAdapter();
                }
            }
        });

        // Follow-state results arrive through updateAdapter and simply redraw the list.
        attentionManager = new AttentionManager(getActivity(), new AttentionManager.UserAttentionListener() {

            @Override
            public void updateAdapter() {
                refreshAdapter();
            }
        });
        //滚动时显示或隐藏顶部用户栏
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Negative dy is a scroll toward the list top. The post-increment means the test
                // sees 0, 1, 2 and so on, so only the third and later events act. With
                // topBarHeight 168, scrolling up sets the bar margin to 168 - 168 = 0 (bar shown)
                // and the list margin to 168. Scrolling down sets the bar margin to -168 (bar
                // hidden above) and the list margin to 0.
                if (dy < 0) {
                    if (scrollUpCount++ >= 2) {
                        updateTopBarOffset(topBarHeight);
                        updateTopMargin(false);
                    }
                } else {
                    if (scrollDownCount++ >= 2) {
                        updateTopBarOffset(0);
                        updateTopMargin(true);
                    }
                }
            }
        });
        // All three views share clickListener, but only the follow button does anything; clicks on
        // the bar and the photo fall to the default branch.
        attentionButton.setOnClickListener(clickListener);
        topBar.setOnClickListener(clickListener);
        userPhotoView.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_attention:
                    // Without a header entity there is no user to follow, so the click is ignored.
                    if (headerEntity != null) {
                        sendConcertRequest(headerEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Renders the top bar from headerEntity plus whatever userInfoCache already holds. A user who
     * is not yet cached is shown with an empty photo URL, no badge and 粉丝数：0, and the job text is
     * left unchanged.
     */
    private void updateHeader() {
        if (headerEntity != null) {
            UserPhotoEntity info = userInfoCache.getUserInfo(headerEntity.UserId, headerEntity.UserType);
            usernameText.setText(headerEntity.Nickname);
            String iconUrl = "";
            int identity = 0;
            int fansCount = 0;
            String job = null;
            if (info != null) {
                iconUrl = info.UserPhoto;
                identity = info.VType;
                fansCount = info.FansCount;
                job = info.JobsText;
            }
            fansCountText.setText("粉丝数：" + fansCount);
            // User type 1 passes 3 as the display option; every other type passes 1.
            if (headerEntity.UserType == 1) {
                ImageHelper.getInstance().display(userPhotoView, iconUrl, 3);
            } else {
                ImageHelper.getInstance().display(userPhotoView, iconUrl, 1);
            }
            if (identity == 0)//0 不显示认证标识，4 红色标识，其余黄色标识
            {
                vIconView.setVisibility(View.GONE);
            } else if (identity == 4) {
                vIconView.setVisibility(View.VISIBLE);
                vIconView.setImageResource(R.drawable.ic_v_red);
            } else {
                vIconView.setVisibility(View.VISIBLE);
                vIconView.setImageResource(R.drawable.ic_v_yellow);
            }

            if (job != null) {
                jobsText.setJobs(job);
            }
        }
    }

    /**
     * Chooses the follow-button state from AttentionManager: -1 shows only the progress spinner, 1
     * shows an enabled white 关注 button, and 2 or 3 show a disabled gray 已关注 button. Any other
     * value leaves both views as they were. The current user's own entry, matched on both id and
     * type, hides both views.
     */
    private void updateAttentionButton() {
        if (headerEntity != null) {
            User currentUser = UserManager.getCurrentUser(getActivity());
            if (headerEntity.UserId == currentUser.getUserId() && headerEntity.UserType == currentUser.getUserType()) {
                attentionProgress.setVisibility(View.GONE);
                attentionButton.setVisibility(View.GONE);
            } else {
                switch (attentionManager.getAttentionState(headerEntity.UserId, headerEntity.UserType)) {
                    case -1:
                        attentionProgress.setVisibility(View.VISIBLE);
                        attentionButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        attentionProgress.setVisibility(View.GONE);
                        attentionButton.setVisibility(View.VISIBLE);
                        attentionButton.setText("关注");
                        attentionButton.setEnabled(true);
                        attentionButton.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 2:
                    case 3:
                        attentionProgress.setVisibility(View.GONE);
                        attentionButton.setVisibility(View.VISIBLE);
                        attentionButton.setText("已关注");
                        attentionButton.setEnabled(false);
                        attentionButton.setTextColor(getResources().getColor(R.color.circle_text_gray));
                        break;
                }
            }
        }
    }

    /**
     * When up is true, the list's top margin is removed (bar hidden); when false, topBarHeight is
     * reserved above the list (bar shown).
     */
    private void updateTopMargin(boolean up) {
        // This changes the margin on the params object recyclerView already holds but does not call
        // setLayoutParams. The value is picked up by the next layout pass.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        if(up) {
            params.topMargin = 0;
        } else {
            params.topMargin = topBarHeight;
        }
    }

    /**
     * gap is how much of the bar is visible: the margin becomes gap - topBarHeight, so 0 hides the
     * whole bar and topBarHeight shows it fully. A gap larger than the height keeps the old
     * margin, but the params are reapplied either way.
     */
    private void updateTopBarOffset(int gap) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBar.getLayoutParams();
        if (gap <= topBarHeight) {
            params.topMargin = gap - topBarHeight;
        }

        topBar.setLayoutParams(params);
    }

    /**
     * Shared by follow and unfollow requests. A completed request redraws the button from
     * AttentionManager's state, and the loading dialog is closed on every outcome.
     */
    private RequestListener concertListener = new RequestListener() {
        @Override
        public void onComplete(String requestResult, int requestCode) {
            updateAttentionButton();
            cancleLoadingDialog();
        }

        @Override
        public void onException(BaseException e, int requestCode) {
            cancleLoadingDialog();
        }

        @Override
        public void onCancel() {
            cancleLoadingDialog();
        }
    };

    /**
     * Sends request code 857 with the target user's id and type. It does nothing once the fragment
     * is detached, so no dialog or request starts without an activity.
     */
    private void sendConcertRequest(DongDongCircleEntity entity) {
        if (isAdded()) {
            createLoadingDialog(getActivity(), "加载中...");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ConcertUserId", entity.UserId);
            params.put("ConcertUserType", entity.UserType);
            ApiClient.request(getActivity().getApplicationContext(), 857, params, concertListener, false);
        }
    }

    /**
     * Uses the same parameters as sendConcertRequest but request code 1611, and is answered by the
     * same concertListener.
     */
    private void sendCancelConcertRequest(DongDongCircleEntity entity) {
        if (isAdded()) {
            createLoadingDialog(getActivity(), "加载中...");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ConcertUserId", entity.UserId);
            params.put("ConcertUserType", entity.UserType);
            ApiClient.request(getActivity().getApplicationContext(), 1611, params, concertListener, false);
        }
    }

    /**
     * Requires a login token, otherwise it opens the login screen; authChecker must then accept
     * the user against rootView before anything is sent. operate 1 or 2 sends request 930 with
     * AddType equal to operate. Any other value sends request 3107, where OperateType is 1 for
     * operate 3 and 2 otherwise; for example, operate 4 gives OperateType 2, PraiseType 1 and
     * ArticleId targetId.
     */
    private void submitCircleAction(int targetId, int operate, int action) {
        if (isAdded()) {
            UserSession us = new UserSession(getActivity());
            User userInfo = us.getUser();
            if (StringUtil.isEmpty(userInfo.getToken())) {
                UIHelper.toLogin(getActivity());
            } else {
                // authChecker is created in initAdapter, so this path needs onCreateView to have
                // run.
                if (rootView != null && authChecker.check(userInfo, rootView)) {
                    createLoadingDialog(getActivity(), "加载中...");
                    loading = true;
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    int type = 0;

                    if (operate == 1 || operate == 2) {
                        //circle
                        params.put("CircleId", targetId);
                        params.put("AddType", operate);
                        type = 930;
                    } else {
                        //zan
                        int optype = 2;
                        params.put("OperateType", operate == 1 || operate == 3 ? 1 : optype);
                        params.put("PraiseType", 1);
                        params.put("ArticleId", targetId);
                        type = 3107;
                    }
                    // A fresh listener is made for each call; completion redraws the list from
                    // circleList without changing it.
                    ApiClient.request(getActivity().getApplicationContext(), type, params, new RequestListener() {

                        @Override
                        public void onComplete(String requestResult, int requestCode) {
                            refreshAdapter();
                            // loading is cleared only on success; the failure callbacks close
                            // the dialog but leave loading set.
                            loading = false;
                            cancleLoadingDialog();
                        }

                        @Override
                        public void onException(BaseException e, int requestCode) {
                            cancleLoadingDialog();
                        }

                        @Override
                        public void onCancel() {
                            cancleLoadingDialog();
                        }

                    }, false);
                }
            }
        }
    }

    /**
     * Sets up the pieces that initViews does not: the auth checker, topBarHeight as 56dp in
     * pixels, and the adapter built over circleList and the user photo cache.
     */
    public void initAdapter() {
        authChecker = new AuthChecker(getActivity());
        topBarHeight = DensityUtil.dip2px(getActivity(), 56.0F);
        adapter = new CircleAdapter(getActivity(), circleList, adapterListener, userInfoCache);
        recyclerView.setAdapter(adapter);
    }

    public void refreshAdapter() {
        adapter.updateData(circleList);
    }

    /**
     * Asks AttentionManager for follow states only of entities whose "UserType|UserId" key, for
     * example "1|42", is not already held. Duplicates inside users are not filtered, and a list of
     * known users still sends an empty sublist. Skipped for null input or when attention is
     * disabled.
     */
    public void addAttentionUsers(ArrayList<DongDongCircleEntity> users) {
        if (users != null && attentionEnabled) {
            List<DongDongCircleEntity> sublist = new ArrayList<>();
            for (int i = 0, s = users.size(); i < s; i++) {
                DongDongCircleEntity entity = users.get(i);
                if (!attentionManager.contains(entity.UserType + "|" + entity.UserId)) {
                    sublist.add(entity);
                }
            }
            attentionManager.requestAttentionState(sublist);
        }
    }

    /**
     * Applies the same key filter as addAttentionUsers to userInfoCache, so only users whose photo
     * info is not yet cached are loaded. This method ignores attentionEnabled.
     */
    public void addUserInfoList(ArrayList<DongDongCircleEntity> list) {
        if (list != null) {
            List<DongDongCircleEntity> sublist = new ArrayList<>();
            for (int i = 0, s = list.size(); i < s; i++) {
                DongDongCircleEntity entity = list.get(i);
                if (!userInfoCache.contains(entity.UserType + "|" + entity.UserId)) {
                    sublist.add(entity);
                }
            }
            userInfoCache.loadUserPhotos(sublist);
        }
    }

    protected void addHeaderView(View view) {
        recyclerView.addHeaderView(view);
    }

    /**
     * Empty hook for subclasses, called on pull refresh and when a user photo arrives while the
     * empty view shows.
     */
    protected void onReload() {

    }

    /**
     * Empty hook for subclasses, called on the load-more gesture; subclasses end it with
     * loadMoreComplete.
     */
    protected void onLoadMoreData() {

    }

    /**
     * Subclasses call this and loadMoreComplete to stop the refresh and load-more indicators once
     * their data is in.
     */
    protected void refreshComplete() {
        recyclerView.refreshComplete();
    }

    protected void loadMoreComplete() {
        recyclerView.loadMoreComplete();
    }

    protected void setAttentionEnabled(boolean enabled) {
        this.attentionEnabled = enabled;
    }

    /**
     * Only option 0 (删除) acts, deleting the record's stored files; 取消 and any other tap just close
     * the dialog.
     */
    public void showItemMenu(final int recordId, final int viewType) {
        if (isAdded()) {
            final String[] optionArray = {"删除", "取消"};
            final BottomMenuDialog dialog = new BottomMenuDialog(getActivity(), optionArray,
                    com.dortavel.common.R.style.notitle_dialog);
            dialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        removeStoredUserInfo(recordId);
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 删除记录对应的缓存文件
     *
     * @param recordId 数据库记录Id
     */
    private void removeStoredUserInfo(int recordId) {
        // The DAO is closed before the record is read, so only the returned record object is used
        // afterwards.
        CircleDao dao = new CircleDao(getActivity());
        CircleRecord record = dao.queryById(recordId);
        dao.close();

        // ImagePaths and ImageThumbs are comma lists paired by index, and each thumb entry is cut
        // at '|' with its first part deleted as a file. For paths "A.jpg,B.jpg" and thumbs
        // "a.jpg|x,b.jpg|y", the loop deletes A.jpg, a.jpg, B.jpg and b.jpg. An empty thumb list
        // deletes nothing.
        if (!StringUtil.isEmpty(record.getImageThumbs())) {
            String[] urls = record.getImagePaths().split(",");
            String[] info = record.getImageThumbs().split(",");

            if (info != null) {
                for (int i = 0, length = info.length; i < length; i++) {
                    String[] user = info[i].split("\\|");
                    String userInfo = user[0];

                    FileUtil.deleteFile(urls[i]);
                    FileUtil.deleteFile(userInfo);
                }
            }
        }
    }
}
