package com.dortavel.im.fragment;


import com.baidu.mobstat.StatService;
import com.dortavel.entity.messagenotify.MessageNotifyEntity;
import com.dortavel.module.adapter.MessageNotifyAdapter;
import com.dortavel.util.ActivityNavigator;

class MessageInteractionClickCallback implements MessageNotifyAdapter.OnMessageClickListener {

    final MessageInteractionFragment fragment;

    MessageInteractionClickCallback(MessageInteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageClick(MessageNotifyEntity entity) {
        switch (entity.Statictype) {
            case 1:
                StatService.onEvent(fragment.getActivity(), "1142", "评论", 1);
                ActivityNavigator.startMessageNotify(fragment.getActivity(), 1);
                break;
            case 10:
                StatService.onEvent(fragment.getActivity(), "1142", "@", 1);
                ActivityNavigator.startMessageNotify(fragment.getActivity(), 10);
                break;
            case 2:
                StatService.onEvent(fragment.getActivity(), "1142", "赞", 1);
                ActivityNavigator.startMessageNotify(fragment.getActivity(), 2);
                break;
            case 3:
                StatService.onEvent(fragment.getActivity(), "1142", "粉丝", 1);
                ActivityNavigator.startCircleFans(fragment.getActivity(), 0, 0);
                break;
        }
        entity.UnReadCount = 0;
        fragment.notifyAdapter.notifyDataSetChanged();
    }
}
