package com.dortavel.nimim.chat.input;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.nimim.common.adapter.ItemTypeProvider;
import com.dortavel.nimim.common.adapter.MultiTypeAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat list's adapter: besides the rows it keeps which messages show their time, the
 * transfer progress of attachments, and the listener the rows report their clicks to.
 */
public class ChatEventHandler extends MultiTypeAdapter<IMMessage> {

    /** A time is shown above a message when five minutes have passed since the last one shown. */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    private MessageEventListener actionListener;
    private final Map<String, Float> progresses = new HashMap<>();
    private final Set<String> timedItems = new HashSet<>();
    private IMMessage lastShowTimeItem;

    public ChatEventHandler(Context context, List<IMMessage> items, ItemTypeProvider provider) {
        super(context, items, provider);
    }

    public void setActionListener(MessageEventListener listener) {
        this.actionListener = listener;
    }

    public MessageEventListener getItemEventListener() {
        return actionListener;
    }

    public boolean needShowTime(IMMessage message) {
        return timedItems.contains(message.getUuid());
    }

    /**
     * Marks which of items show their time. fromStart begins a new run (the whole list); otherwise
     * the run goes on from the last marked message. update keeps the last marked one for the next
     * call.
     */
    public void refreshMessages(List<IMMessage> items, boolean fromStart, boolean update) {
        IMMessage anchor = fromStart ? null : lastShowTimeItem;
        for (IMMessage message : items) {
            if (markShowTime(message, anchor)) {
                anchor = message;
            }
        }
        if (update) {
            lastShowTimeItem = anchor;
        }
    }

    private boolean markShowTime(IMMessage message, IMMessage anchor) {
        if (anchor == null || message.getTime() - anchor.getTime() >= SHOW_TIME_INTERVAL) {
            timedItems.add(message.getUuid());
            return true;
        }
        timedItems.remove(message.getUuid());
        return false;
    }

    public void updateProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }

    public float getTransferProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        return progress == null ? 0 : progress;
    }

    /**
     * What the rows report.
     */
    public interface MessageEventListener {
        boolean onContentLongClick(View clickedView, View itemView, IMMessage item);

        /** The alert (failed) mark of a row. */
        void onAlertClick(IMMessage message);

        boolean onAvatarLongClick(IMMessage message, String nickname);

        void onAvatarClick(boolean isReceived);

        void onTeamAvatarClick(boolean isReceived, String account);
    }
}
