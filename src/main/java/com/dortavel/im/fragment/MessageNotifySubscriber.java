package com.dortavel.im.fragment;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.messagenotify.MessageNotifyEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

import java.util.List;

class MessageNotifySubscriber extends StringObserver {

    final MessageInteractionFragment fragment;

    MessageNotifySubscriber(MessageInteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        handleNotifyResponse(response);
    }

    public void handleNotifyResponse(String result) {
        if (!fragment.isAdded())
            return;

        if (LifecycleUtils.isActivityInvalid(fragment.getActivity()))
            return;

        Gson gson = new Gson();
        TypeToken<JsonResponse<List<MessageNotifyEntity>, Object>> token = new MessageNotifyListToken(this);

        JsonResponse<List<MessageNotifyEntity>, Object> response = gson.fromJson(result, token.getType());
        if (response.StatsCode == 200) {

            List<MessageNotifyEntity> notifies = response.Data;
            if (notifies != null) {
                for (MessageNotifyEntity notify : notifies) {
                    MessageNotifyEntity existing = fragment.entities.get(fragment.entities.indexOf(notify));
                    existing.UnReadCount = notify.UnReadCount;
                    existing.Message = notify.Message;
                    existing.SendDate = notify.SendDate;
                }

                fragment.notifyAdapter.notifyDataSetChanged();
            }
        } else {
            ActivityNavigator.showToast(fragment.getActivity(), response.Message);
        }

        fragment.recyclerView.refreshComplete();
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded())
            return;

        if (LifecycleUtils.isActivityInvalid(fragment.getActivity()))
            return;

        ActivityNavigator.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.check_your_network_connection));
        fragment.recyclerView.refreshComplete();
    }
}
