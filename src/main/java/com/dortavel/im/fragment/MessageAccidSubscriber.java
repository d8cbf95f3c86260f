package com.dortavel.im.fragment;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LocalAccidEntity;
import com.dortavel.entity.LocalAccidListEntity;
import com.dortavel.im.manager.LocalMessageStore;
import com.dortavel.im.message.BusinessTextMessage;
import com.dortavel.im.message.DemandRequestMessage;
import com.dortavel.im.message.DemandResponseMessage;
import com.dortavel.im.message.PlainTextMessage;
import com.dortavel.im.message.PlainTextMessage2;
import com.dortavel.im.message.TextMessage;
import com.dortavel.im.message.TimedLinkAttachment;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PreferenceStore;

import java.util.List;

/**
 * MessageAccidSubscriber - 本地会话数据请求返回的结果
 */
class MessageAccidSubscriber extends StringObserver {
    final MessageFragmentV3 fragment;

    MessageAccidSubscriber(MessageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String response) {
        parseAccidResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (!this.fragment.isAdded()) return;
        NetworkUtil.showNetworkError(this.fragment.getActivity());
        this.fragment.listView.finishRefresh();
    }

    public void parseAccidResponse(String response) {
        if (!this.fragment.isAdded()) return;

        // 结束刷新
        this.fragment.listView.finishRefresh();

        // 解析json数据
        Gson gson = new Gson();
        JsonResponse<LocalAccidEntity, String> resp = gson.fromJson(response, new MessageAccidResponseType(this).getType());
        if (resp.StatsCode == 200) {
            AppContext.ShuLou = resp.Data.ShuLou;

            // message entitys
            List<LocalAccidListEntity> accids = resp.Data.UserMsgList;

            // 记录消息同步时间
            new PreferenceStore(this.fragment.getActivity(), "dk_Message_Time").putLong2("dk_Message_Time", System.currentTimeMillis());

            // 按本地会话ID保存对应类型的消息
            for (int i = 0; i < accids.size(); i++) {

                String localAccid = accids.get(i).localAccid;

                if (localAccid.equals("dd_local_temp_1")) {
                    LogUtils.logVerbose("MessageFragmentV2需求速配", accids.get(i).text);
                    if (accids.get(i).demandType == 1) {
                        DemandRequestMessage message = new DemandRequestMessage();
                        message.setText(accids.get(i).text);
                        LocalMessageStore.saveLocalEntity(this.fragment.getActivity(), message, accids.get(i), 1303);
                    } else {
                        DemandResponseMessage message = new DemandResponseMessage();
                        message.setText(accids.get(i).text);
                        LocalMessageStore.saveLocalEntity(this.fragment.getActivity(), message, accids.get(i), 1304);
                    }
                }

                if (localAccid.equals("dd_local_temp_4")) {
                    PlainTextMessage message = new PlainTextMessage();
                    message.setText(accids.get(i).text);
                    LocalMessageStore.saveLocalEntity(this.fragment.getActivity(), message, accids.get(i), 9001);
                }

                if (localAccid.equals("dd_local_temp_7")) {
                    TimedLinkAttachment attachment = new TimedLinkAttachment();
                    attachment.setContent(accids.get(i).text);
                    LocalMessageStore.saveLocalEntity(this.fragment.getActivity(), attachment, accids.get(i), 1307);
                }

                if (localAccid.equals("dd_local_temp_8")) {
                    TextMessage message = new TextMessage();
                    message.setText(accids.get(i).text);
                    LocalMessageStore.saveLocalEntity(this.fragment.getActivity(), message, accids.get(i), 1308);
                }

                if (localAccid.equals("dd_local_temp_11")) {
                    PlainTextMessage2 message = new PlainTextMessage2();
                    message.setText(accids.get(i).text);
                    LocalMessageStore.saveLocalEntity(this.fragment.getActivity(), message, accids.get(i), 1312);
                }

                if (localAccid.equals("dd_local_temp_14")) {
                    BusinessTextMessage businessTextMessage = new BusinessTextMessage();
                    businessTextMessage.setText(accids.get(i).text);
                    LocalMessageStore.saveLocalEntity(this.fragment.getActivity(), businessTextMessage, accids.get(i), 1317);
                }
            }
        } else {
            ActivityNavigator.showToast(this.fragment.getActivity(), resp.Message);
        }
    }
}
