package com.dortavel.im.fragment;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseDetailsEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.im.message.HouseAttachment;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UserSettingsStore;

import java.util.ArrayList;

class HouseShareSubscriber extends StringObserver {

    final P2PChatFragment fragment;

    HouseShareSubscriber(P2PChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        sendHouseCard(response);
    }

    public void sendHouseCard(String result) {
        if (!fragment.isAdded())
            return;

        Gson gson = new Gson();
        TypeToken<JsonResponse<ArrayList<HouseDetailsEntity>, String>> typeToken = new HouseDetailsTypeToken(this);

        JsonResponse<ArrayList<HouseDetailsEntity>, String> response = gson.fromJson(result, typeToken.getType());
        if (response.StatsCode == 200 && response.Data != null && !response.Data.isEmpty()) {
            fragment.images.clear();

            HouseDetailsEntity detailsEntity = response.Data.get(0);
            User user = new UserSettingsStore(fragment.getActivity().getApplicationContext()).getUser();

            HouseAttachment attachment = new HouseAttachment();
            attachment.setDecoration(AppContext.toSendBrokerSourceListEntity.getDecoration());
            attachment.setSourceType(AppContext.toSendBrokerSourceListEntity.getSourceType());
            attachment.setHouseImages(detailsEntity.HouseImages);
            attachment.setHouseSpecial(AppContext.toSendBrokerSourceListEntity.getHouseSpecial());
            attachment.setBrokerUserId(user.getUserId());
            attachment.setBrokerUserType(user.getUserType());
            attachment.setFloor(AppContext.toSendBrokerSourceListEntity.getLocatedFloor() + "层" +
                    "/" + AppContext.toSendBrokerSourceListEntity.getTotalFloor() + "层");
            attachment.setHuxing(AppContext.toSendBrokerSourceListEntity.getHouseType());
            attachment.setHouseSourceUrl(AppContext.toSendBrokerSourceListEntity.getSourceUrl());
            attachment.setPrice(AppContext.toSendBrokerSourceListEntity.getPrice());
            attachment.setProjectName(AppContext.toSendBrokerSourceListEntity.getProjectName());
            attachment.setSourceId(AppContext.toSendBrokerSourceListEntity.getId());
            attachment.setHouseInfo(AppContext.toSendBrokerSourceListEntity.getDistrct() +
                    "-" + AppContext.toSendBrokerSourceListEntity.getSubDistrict() +
                    "/" + AppContext.toSendBrokerSourceListEntity.getUnitType() +
                    "/" + AppContext.toSendBrokerSourceListEntity.getBuildingArea());
            attachment.setOrientations(AppContext.toSendBrokerSourceListEntity.getOrientation());
            attachment.setIsTrueText(detailsEntity.IsTrueText);

            IMMessage message = MessageBuilder.createCustomMessage(fragment.account, SessionTypeEnum.P2P, attachment);
            message.setPushContent(fragment.getResources().getString(R.string.message_content_house));
            fragment.sendMessage(message, null, false);
        } else {
            ActivityNavigator.showToast(fragment.getActivity(), response.Message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!fragment.isAdded())
            return;

        ActivityNavigator.showToast(fragment.getActivity(), fragment.getResources().getString(com.dortavel.nimim.R.string.check_your_network_connection));
    }
}
