package com.dortavel.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavel.api.ChatApi;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.messagenotify.MessageNotifyEntity;
import com.dortavel.module.adapter.MessageNotifyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "互动" tab of the messages: one row per interaction type (@, comments and replies, likes,
 * fans) with its unread count; a tap opens that type's list.
 */
public class MessageInteractionFragment extends Fragment {

    /** The rows, in display order; the server's answer only updates them. */
    final List<MessageNotifyEntity> entities = new ArrayList<>();
    XRecyclerView recyclerView;
    MessageNotifyAdapter notifyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_interaction, container, false);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_message_interaction);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new InteractionRefreshListener(this));

        addEntity(10);
        addEntity(1);
        addEntity(2);
        addEntity(3);
        notifyAdapter = new MessageNotifyAdapter(getActivity());
        notifyAdapter.setMessages(entities);
        notifyAdapter.setOnMessageClickListener(new MessageInteractionClickCallback(this));
        recyclerView.setAdapter(notifyAdapter);
        return rootView;
    }

    private void addEntity(int type) {
        MessageNotifyEntity entity = new MessageNotifyEntity();
        entity.Statictype = type;
        entities.add(entity);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotifications();
    }

    void loadNotifications() {
        ChatApi.getMessageNotifyList(new MessageNotifySubscriber(this));
    }
}
