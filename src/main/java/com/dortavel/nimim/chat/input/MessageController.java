/*
 * Drives the chat message list for one session. It owns the message list shared with the
 * ChatEventHandler adapter, loads history through HistoryLoader, finds earlier messages on request
 * by chaining history queries, and applies SDK status and progress events by uuid. Package-level
 * helper classes (observers, menu listeners, UI tasks) each hold the controller and read or change
 * its fields directly. Construction registers SDK, user-list, audio-state and proximity-sensor
 * listeners, and onDestroy must be called to unregister them. Delayed scrolls go through a
 * Handler, and adapter updates from callbacks are posted to the activity's UI thread.
 */
package com.dortavel.nimim.chat.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dortavel.common.util.LogUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.nimim.R;
import com.dortavel.nimim.user.SessionUserCallbacks;
import com.dortavel.nimim.user.UserListSyncer;
import com.dortavel.nimim.chat.audio.AudioPlayManager;
import com.dortavel.nimim.chat.state.AudioStateManager;
import com.dortavel.nimim.chat.message.MessageViewRegistry;
import com.dortavel.nimim.common.adapter.BaseViewHolder;
import com.dortavel.nimim.common.adapter.ItemTypeProvider;
import com.dortavel.nimim.common.util.ListViewUtil;
import com.dortavel.nimim.common.widget.AutoRefreshListView;
import com.dortavel.nimim.common.widget.MessageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息收发控制模块
 */
public class MessageController implements ItemTypeProvider {

    /**
     * Supplies the activity, sessionId, sessionType and the callback that saves the last message
     * id, filters messages and sends.
     */
    ChatHost sessionContext;
    private View rootView;
    MessageListView listView;
    ChatEventHandler adapter;
    /**
     * The same instance is given to the adapter, so changes made in place here are what the list
     * shows once it is notified.
     */
    List<IMMessage> messages;
    /**
     * Created during construction and bound to that thread's looper; it carries the delayed scroll
     * tasks that onBackPressed clears.
     */
    private Handler handler;

    public int unreadCount = 0;

    /**
     * Field initializers run before the constructor body, so this observer and the others declared
     * further down already exist when init registers them.
     */
    Observer<IMMessage> messageObserver = new MessageStatusObserver(this);


    public MessageController(ChatHost context, View rootView) {
        this(context, rootView, null);
    }

    public MessageController(ChatHost context, View rootView, IMMessage anchor) {
        this.sessionContext = context;
        this.rootView = rootView;

        init(anchor);
    }

    private void findViews() {
        listView = (MessageListView) rootView.findViewById(R.id.lv_chat);
    }

    private void setupListView(IMMessage anchor) {
        messages = new ArrayList<>();
        // The adapter gets this list and this controller, which acts as its ItemTypeProvider.
        adapter = new ChatEventHandler(sessionContext.activity, messages, this);
        adapter.setActionListener(new MessageActionListener());
        listView.requestDisallowInterceptTouchEvent(true);
        listView.setRefreshMode(AutoRefreshListView.RefreshMode.START);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        listView.setScrollListener(new ListRefreshListener(this));
        listView.setAdapter(adapter);
        // Creating the loader starts the first history query right away, so listView and adapter
        // must already be set up here.
        listView.setLoadMoreListener(new HistoryLoader(anchor));
    }

    /**
     * Order matters: findViews supplies listView to setupListView, and the dialogs read the menu
     * arrays that field initializers have already filled.
     */
    private void init(IMMessage anchor) {
        findViews();
        setupListView(anchor);
        handler = new Handler();
        observeMessages(true);
        initSensor();

        mediaMenuDialog = new SelectDialog(sessionContext.activity, mediaMenuItems, R.style.notitle_dialog);
        textMenuDialog = new SelectDialog(sessionContext.activity, textMenuItems, R.style.notitle_dialog);
        mediaMenuDialog.setOnItemSelectListener(new DeleteMenuListener(this));
        textMenuDialog.setOnItemSelectListener(new TextMenuListener(this));
    }

    public void switchToSpeaker() {
        AudioPlayManager.getInstance(sessionContext.activity).setEarpiece(false);
    }

    public void stopPlayback() {
        AudioPlayManager.getInstance(sessionContext.activity).stop();
    }

    /**
     * Undoes what init registered; because observeMessages(false) is the same method with the flag
     * reversed, registration and removal stay paired.
     */
    public void onDestroy() {
        observeMessages(false);

        // 暂停语音
        AudioPlayManager audioPlayer = AudioPlayManager.getInstance(sessionContext.activity);
        audioPlayer.stop();

        //注销common sensor
        sensorManager.unregisterListener(sensorListener, proximitySensor);
    }

    /**
     * Drops the pending delayed scroll tasks so none run after leaving, stops audio, and always
     * returns false.
     */
    public boolean onBackPressed() {
        handler.removeCallbacksAndMessages(null);

        AudioPlayManager audioPlayer = AudioPlayManager.getInstance(sessionContext.activity);
        audioPlayer.stop();
        return false;
    }

    /**
     * ***************************** misc **********************************
     */

    /**
     * 发送消息后，更新本地消息列表，并且通知view更新
     */
    public void addMessage(IMMessage message) {
        messages.add(message);
        // A sent message is the newest one, so it becomes the saved last message before the view
        // is updated.
        sessionContext.callback.saveLastMessageId(message.getUuid());
        List<IMMessage> items = new ArrayList<>(1);
        items.add(message);
        adapter.refreshMessages(items, false, true);
        adapter.notifyDataSetChanged();
        ListViewUtil.scrollToBottom(listView);
    }

    // 仅加入列表并刷新，不更新最后一条消息
    public void appendMessage(IMMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
    }

    /**
     * items must not be empty, because the last element is read whatever the filter kept. Messages
     * are appended only when they belong to this session and the callback accepts them.
     */
    public void addMessages(List<IMMessage> items, boolean scrollToBottom) {
        // Read before anything is appended, since new rows would move the bottom; the view follows
        // new messages only if the user was already at the bottom.
        boolean atLastItem = ListViewUtil.isAtBottom(listView);
        List<IMMessage> addedListItems = new ArrayList<>(items.size());
        boolean added = false;
        for (IMMessage item : items) {
            if (isSameSession(item) && sessionContext.callback.acceptMessage(item)) {
                messages.add(item);
                addedListItems.add(item);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
        }
        // 刷新ListView
        adapter.refreshMessages(addedListItems, false, true);
        // 刷新界面
        IMMessage last = items.get(items.size() - 1);
        // The check uses the last input message, not the last one appended; the flag controls only
        // saving its id, while scrolling depends on atLastItem.
        if (isSameSession(last)) {
            if (scrollToBottom) {
                sessionContext.callback.saveLastMessageId(last.getUuid());
            }

            if (atLastItem) {
                ListViewUtil.scrollToBottom(listView);
            }
        }
    }

    /**
     * 查询锚点之后更多消息
     */
    public void loadHistory(int count, IMMessage anchor) {
        // Counts below 10 and a null anchor are ignored.
        if (count < 10 || anchor == null) {
            return;
        }
        int index = indexOfMessage(messages, anchor);
        if (index >= 0) {
            // 如果锚点之后就存在历史消息，则跳转到这个位置
            index += 2;
            // The scroll target is two past the anchor, applied after the 200 ms delay. For
            // example, an anchor at 5 scrolls to 7.
            scrollToPosition(index, true);
        } else {
            // 否则从数据库分批查询，并显示给用户
            pendingMessages.clear();
            // The chain starts from the oldest loaded message, so the list must not be empty here.
            queryHistory(count, anchor, messages.get(0));
        }

    }


    /**
     * 删除
     */
    int selectedIndex = -1;
    /**
     * selectedIndex is set on long-press and read by both menu listeners once the user picks an
     * item.
     */
    SelectDialog mediaMenuDialog;
    SelectDialog textMenuDialog;

    /**
     * The listeners compare the chosen label with these exact strings; only text messages get the
     * extra copy item.
     */
    String[] textMenuItems = new String[]{"删除", "复制", "取消"};
    String[] mediaMenuItems = new String[]{"删除", "取消"};

    /**
     * Routes adapter item events to menus, resends, downloads and the session callback.
     */
    private class MessageActionListener implements ChatEventHandler.MessageEventListener {

        @Override
        public boolean onContentLongClick(View clickedView, View v, IMMessage item) {
            //长按菜单
            if (sessionContext.callback.isNotRecording()) {
                // indexOf uses equals, which identifies the row that both delete paths later
                // remove.
                selectedIndex = messages.indexOf(item);
                // Both dialogs are closed first, so at most one menu is showing at a time.
                if (mediaMenuDialog.isShowing()) {
                    mediaMenuDialog.dismiss();
                }
                if (textMenuDialog.isShowing()) {
                    textMenuDialog.dismiss();
                }

                if (item.getMsgType() == MsgTypeEnum.text) {
                    textMenuDialog.show();
                } else {
                    mediaMenuDialog.show();
                }
            }

            // Returns true even while recording, when no menu opens, so the long-press is consumed
            // either way.
            return true;
        }

        @Override
        public void onAlertClick(IMMessage message) {
            // An outgoing message is sent again whatever its current status.
            if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getStatus() == MsgStatusEnum.fail) {
                    resendMessage(message);
                } else {
                    resendMessage(message);
                }
            } else {
                // For an incoming message, only a failed attachment triggers another download;
                // other states are ignored.
                if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() == AttachStatusEnum.fail) {
                    NIMClient.getService(MsgService.class).downloadAttachment(message, true);
                }
            }
        }

        @Override
        public boolean onAvatarLongClick(IMMessage msg, String account) {
            // The callback is used only in team sessions; in other sessions the long-press is not
            // handled and false is returned.
            if (sessionContext.sessionType == SessionTypeEnum.Team) {
                return sessionContext.callback.bindMessage(msg, account);
            }
            return false;
        }

        @Override
        public void onAvatarClick(boolean isRecording) {
            sessionContext.callback.onAvatarClick(isRecording);
        }

        @Override
        public void onTeamAvatarClick(boolean isCancelled, String text) {
            sessionContext.callback.onMemberAvatarClick(isCancelled, text);
        }

    }

    /**
     * ****************************** 底层事件处理 **********************************
     */

    final void updateMessageStatus(IMMessage message) {
        // Merges an SDK status event into the list's own instance, found by uuid, rather than
        // replacing it, so the adapter keeps the object it already holds. Unknown uuids are
        // ignored.
        int index = indexOfUuid(message.getUuid());
        if (index < 0 || index >= messages.size()) {
            return;
        }

        IMMessage target = messages.get(index);
        target.setStatus(message.getStatus());
        target.setAttachStatus(message.getAttachStatus());
        // The attachment object itself is copied only when the local one is audio; other
        // attachments keep their local object.
        if (target.getAttachment() instanceof AudioAttachment) {
            target.setAttachment(message.getAttachment());
        }
        refreshItem(index);
    }

    /**
     * Loads pages of older messages, 20 at a time, into the top of the list. The first load, from
     * the constructor, differs from later pull-to-refresh loads.
     */
    class HistoryLoader implements AutoRefreshListView.LoadMoreListener {
        /**
         * True only until the first page is handled; it enables de-duplication, adding the anchor
         * and the initial jump to the bottom.
         */
        private boolean autoLoadEnabled = true;
        private RequestCallback<List<IMMessage>> queryCallback = new HistoryLoadCallback(this);
        private IMMessage anchorMessage;

        public HistoryLoader(IMMessage anchor) {
            anchorMessage = anchor;
            loadMessages();
            // 加载历史消息
        }

        private void loadMessages() {
            // Shows the top refresh indicator before the asynchronous query of 20 messages older
            // than the anchor.
            listView.startRefresh(AutoRefreshListView.RefreshMode.START);
            IMMessage anchor = getQueryAnchor();
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(queryCallback);
        }

        private IMMessage getQueryAnchor() {
            IMMessage anchor;
            // With an empty list, the given anchor is used, or an empty message built for this
            // session if there is none; otherwise the oldest loaded message is used.
            if (messages.size() == 0) {
                anchor = anchorMessage == null ? MessageBuilder.createEmptyMessage(sessionContext.sessionId, sessionContext.sessionType, 0) : anchorMessage;
            } else {
                anchor = messages.get(0);
            }

            return anchor;
        }

        /**
         * The parameter shadows the controller field, so the list itself is always reached through
         * MessageController.this.messages.
         */
        final void onHistoryLoaded(List<IMMessage> messages) {
            int count = messages.size();
            // On the first load, any messages already in the list that are the same as fetched
            // ones are removed, so they are not shown twice after the page is prepended.
            if (autoLoadEnabled && MessageController.this.messages.size() > 0) {
                for (IMMessage m : messages) {
                    for (IMMessage message : MessageController.this.messages) {
                        if (message.isTheSame(m)) {
                            MessageController.this.messages.remove(message);
                            // Leaving the inner loop right after a removal ends the iteration over
                            // the list that was just changed, and only the first match is removed.
                            break;
                        }
                    }
                }
            }

            // The anchor goes at the end of the list before the page is prepended, so after the
            // first load it sits below the older history.
            if (autoLoadEnabled && anchorMessage != null && sessionContext.callback.acceptMessage(anchorMessage)) {
                MessageController.this.messages.add(anchorMessage);
            }


            // A separate list is handed to the callback and then added, rather than the SDK result
            // itself.
            List<IMMessage> imMessages = new ArrayList<>();
            for (IMMessage message : messages) {
                imMessages.add(message);
            }
            sessionContext.callback.onMessagesLoaded(imMessages);


            // Added at index 0, which keeps the page's order above the existing rows.
            MessageController.this.messages.addAll(0, imMessages);

            if (autoLoadEnabled) {
                ListViewUtil.scrollToBottom(listView);
            }

            // The whole list is re-sent; the last argument is true only on the first load.
            adapter.refreshMessages(MessageController.this.messages, true, autoLoadEnabled);

            refreshList();
            // Reports the fetched count against the page size of 20 used in loadMessages.
            listView.onLoadComplete(count, 20, true);
            // Cleared after each page, so every later page skips the first-load steps.
            autoLoadEnabled = false;
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onRefresh() {
            // Pulling at the top fetches the next page, starting from the current oldest message.
            loadMessages();
        }
    }

    /**
     * ****************************** 系统 **********************************
     */
    // notify data changed
    public void refreshList() {
        // Posted to the UI thread, so it can be called from SDK callback threads.
        sessionContext.activity.runOnUiThread(new NotifyDataChangedTask(this));
    }


    // scroll to newest msg
    public void scrollToLatest() {
        // Both scrolls wait 200 ms on the handler, which gives the list time to lay out new rows;
        // onBackPressed cancels any still waiting.
        handler.postDelayed(new ScrollToLatestTask(this), 200L);
    }

    public void scrollToPosition(int index, boolean focus) {
        handler.postDelayed(new ScrollToPositionTask(this, index, focus), 200L);
    }

    SensorManager sensorManager;
    Sensor proximitySensor;
    SensorEventListener sensorListener;
    private SessionUserCallbacks.UsersChangedListener sessionListener;

    /**
     * One flag adds or removes every registration: status, attachment progress, the user-list
     * listener and the audio-state listener.
     */
    private void observeMessages(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeMsgStatus(messageObserver, register);
        service.observeAttachmentProgress(progressObserver, register);

        if (register) {
            registerSessionListener();
        } else {
            unregisterSessionListener();
        }

        AudioStateManager.getInstance().observe(placeholderSessionListener, register);
    }

    private void registerSessionListener() {
        // Created once and kept, so unregistering passes the same instance that was registered.
        if (sessionListener == null) {
            sessionListener = new SessionUpdateListener(this);
        }
        UserListSyncer.register(sessionContext.activity, sessionListener);
    }

    private void unregisterSessionListener() {
        if (sessionListener != null) {
            UserListSyncer.unregister(sessionListener);
        }
    }

    private void initSensor() {
        LogUtils.logVerbose("Message", "initSensor");

        // Uses the application context for the system service; the listener's readings switch
        // playback between earpiece and speaker.
        sensorManager = (SensorManager) sessionContext.activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorListener = new ProximitySensorListener(this);
        sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Returns the first position whose message isTheSame as the anchor, or -1 when there is no
     * match or the list is null.
     */
    int indexOfMessage(List<IMMessage> messages, IMMessage anchor) {
        if (messages == null) {
            return -1;
        }

        int count = messages.size();
        for (int i = 0; i < count; ++i) {
            if (anchor.isTheSame(messages.get(i))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 一直查询，直到查到anchor消息。
     * 查到后，pendingMessages集合中包含了需要展示的消息列表
     */
    final void queryHistory(int count, IMMessage anchor, IMMessage first) {
        // Asks for count messages older than first. The callback carries the anchor and count so
        // it can continue the chain from the oldest pending message.
        IMMessage mostOldMessage = first;
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(mostOldMessage, QueryDirectionEnum.QUERY_OLD, count, true)
                .setCallback(new HistoryQueryCallback(this, anchor, count));
    }

    // 历史记录查询，查询到最后一条消息跳转到这
    List<IMMessage> pendingMessages = new ArrayList<>();
    /**
     * Like messageObserver, it is initialized before the constructor body runs init.
     */
    Observer<AttachmentProgress> progressObserver = new AttachmentProgressObserver(this);

    void updateAttachmentProgress(AttachmentProgress progress) {
        int index = indexOfUuid(progress.getUuid());
        if (index >= 0 && index < messages.size()) {
            IMMessage message = messages.get(index);
            // The cast makes this floating-point division. For example, 512 of 1024 gives 0.5
            // instead of the integer 0; a total of 0 gives NaN or Infinity, not an exception.
            float value = (float) progress.getTransferred() / progress.getTotal();
            adapter.updateProgress(message, value);
            refreshItem(index);
        }
    }

    // 语音相关
    AudioStateManager.AudioStateListener placeholderSessionListener = new PlaceholderSessionListener(this);


    @Override
    public int getViewTypeCount() {
        return MessageViewRegistry.getRegisteredCount();
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Every row is reported as disabled, so there is no list-level item selection; interaction
        // comes from the item views' own listeners.
        return false;
    }

    @Override
    public Class<? extends BaseViewHolder> getItemClass(int position) {
        // The holder class is chosen per message by the registry, and getViewTypeCount reports the
        // registry's size to match.
        return MessageViewRegistry.getViewClass(messages.get(position));
    }

    public boolean isSameSession(IMMessage item) {
        // A null session id never matches, even when the session types are equal.
        return item.getSessionType() == sessionContext.sessionType && item.getSessionId() != null && item.getSessionId().equals(sessionContext.sessionId);
    }

    /**
     * 刷新单项
     */
    private void refreshItem(final int index) {
        // Posted to the UI thread because status and progress events can arrive from other
        // threads.
        sessionContext.activity.runOnUiThread(new ItemRefreshTask(this, index));
    }

    private int indexOfUuid(String uuid) {
        for (int i = 0; i < messages.size(); i++) {
            // TextUtils.equals treats two null uuids as equal and does not throw.
            if (TextUtils.equals(messages.get(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    private void resendMessage(IMMessage message) {
        // 重置状态为发送中
        int index = indexOfUuid(message.getUuid());
        if (index >= 0 && index < messages.size()) {
            IMMessage m = messages.get(index);
            // The local copy is marked as sending and redrawn before the callback resends the
            // message.
            m.setStatus(MsgStatusEnum.sending);
            refreshItem(index);
        }

        // 重发
        sessionContext.callback.sendMessage(message, "", true);
    }
}
