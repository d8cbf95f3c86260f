/*
 * Applies send results for outgoing chat messages. Each message carries the ChatMessage in obj:
 * what 3 sets send status 3 and what 2 sets status 1. The status is written to the stored row
 * through ChatHistoryDao and to the entry with the same id in chatActivity.mData, and then
 * chatActivity.getData is called. A delivered house-source message (type 3) can also report a
 * recommendation to the server and starts sending the next entry of cobjs, so a batch of sources
 * goes out one at a time. A delivered booking message (type 14) also posts a system message
 * through SeeHousesActivity.
 */
package com.dortavel.dongdongbroker;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dortavel.db.ChatHistoryDao;
import com.dortavel.model.ChatMessage;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.Chat_BookingHouse;
import com.dortavel.entity.Chat_Building;
import com.dortavel.common.util.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

class ChatMessageHandler extends Handler {

	final ChatActivity chatActivity;

	ChatMessageHandler(final ChatActivity chatactivity) {
		super();
		chatActivity = chatactivity;

	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 3:

			final ChatMessage msg2 = (ChatMessage) msg.obj;
			// Only types 0, 1, 2 and 14 are handled under what 3. Any other type leaves storage
			// and mData unchanged, but getData is still called below.
			if (msg2.getMessageType() == 0) {
				msg2.setSendStatus(3);
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				dao.update(msg2);
				dao.close();
				// mData is scanned from the end because new messages are appended to it (as
				// VoiceTouchListener does), so a recent send is found quickly. The loop stops at
				// the first id match. msg.obj need not be the list's own instance, so the list
				// entry is set too.
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg2.getId()) {
						chatActivity.mData.get(i).setSendStatus(3);
						break;
					}

				}
			} else if (msg2.getMessageType() == 1) {
				msg2.setSendStatus(3);
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				dao.update(msg2);
				dao.close();
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg2.getId()) {
						chatActivity.mData.get(i).setSendStatus(3);
						break;
					}

				}
			} else if (msg2.getMessageType() == 2) {
				msg2.setSendStatus(3);
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				dao.update(msg2);
				dao.close();
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg2.getId()) {
						chatActivity.mData.get(i).setSendStatus(3);
						break;
					}

				}
			} else if (msg2.getMessageType() == 14) {
				msg2.setSendStatus(3);
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				dao.update(msg2);
				dao.close();
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg2.getId()) {
						chatActivity.mData.get(i).setSendStatus(3);
						break;
					}

				}
			}
			// getData runs for every what-3 message, whatever its type.
			chatActivity.getData();
			break;

		case 2:
			final ChatMessage msg1 = (ChatMessage) msg.obj;
			// Unlike what 3, this case also covers type 3, whose success drives the recommendation
			// report and the source chaining.
			if (msg1.getMessageType() == 0) {
				msg1.setSendStatus(1);

				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				dao.update(msg1);
				dao.close();
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg1.getId()) {
						chatActivity.mData.get(i).setSendStatus(1);
						break;
					}

				}

			} else if (msg1.getMessageType() == 1) {
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				msg1.setSendStatus(1);
				dao.update(msg1);
				dao.close();
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg1.getId()) {
						chatActivity.mData.get(i).setSendStatus(1);
						break;
					}

				}
			} else if (msg1.getMessageType() == 2) {
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				msg1.setSendStatus(1);
				dao.update(msg1);
				dao.close();
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg1.getId()) {
						chatActivity.mData.get(i).setSendStatus(1);
						break;
					}

				}
			} else if (msg1.getMessageType() == 3) {
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				msg1.setSendStatus(1);
				dao.update(msg1);
				dao.close();
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg1.getId()) {
						chatActivity.mData.get(i).setSendStatus(1);
						break;
					}
				}
				// Only a non-customer reports the recommendation. A DemandId of -1 selects request
				// 30 with SourceId and UserId; any other DemandId sends request 45 with DemandId
				// and SourceId.
				if (!chatActivity.isCustomer) {
					if (chatActivity.DemandId == -1) {
						try {
							final HashMap<String, Object> map = new HashMap<String, Object>();
							final Type type = new BuildingTypeToken(this)
							.getType();
							final Chat_Building building = (Chat_Building) new Gson()
							.fromJson(msg1.getContent(), type);
							map.put("SourceId", building.sourceId);
							Logger.info("ChatActivityRECOMMENDSOURCE",
									building.sourceId); // 房源Id
							map.put("UserId", msg1.getUserId());
							Logger.info("ChatActivityRECOMMENDSOURCE", msg1.getUserId());// 被让推荐人的userid

							ApiClient.request(
									chatActivity.getApplicationContext(),
									30, map, new RecommendSourceListener(this),
									false);
						} catch (final Exception e) {

						}

					} else {
						try {
							final HashMap<String, Object> map = new HashMap<String, Object>();
							final Type type = new DemandBuildingTypeToken(this)
							.getType();
							final Chat_Building building = (Chat_Building) new Gson()
							.fromJson(msg1.getContent(), type);
							map.put("DemandId", chatActivity.DemandId);
							Logger.info("ChatActivityRECOMMENDSOURCE",
									chatActivity.DemandId); // 需求Id
							map.put("SourceId", building.sourceId);
							Logger.info("ChatActivityRECOMMENDSOURCE",
									building.sourceId); // 房源Id

							ApiClient.request(
									chatActivity.getApplicationContext(),
									45, map,
									new DemandRecommendListener(this), false);
						} catch (final Exception e) {

						}
					}
				}
				// Chaining example: with a cobjs length of 3 and an index of 0, the index becomes
				// 1 and cobjs[1] is sent. That message's success raises the index to 2, and then 2
				// < 2 fails and the chain ends. A null entry sends nothing, so no later success
				// continues the chain.
				if (chatActivity.house_source_index < (chatActivity.cobjs.length) - 1) {
					chatActivity.house_source_index = chatActivity.house_source_index + 1;
					final BrokerSourceListEntity houseSource = (BrokerSourceListEntity) (chatActivity.cobjs[chatActivity.house_source_index]);
					if (houseSource != null) {
						chatActivity.sendHouseSource(houseSource);
					}
				}
			} else if (msg1.getMessageType() == 14) {
				final ChatHistoryDao dao = new ChatHistoryDao(chatActivity);
				msg1.setSendStatus(1);
				dao.update(msg1);
				dao.close();
				final Gson gson = new Gson();
				// The booking content is parsed only after the stored status has already been
				// updated. Its sourceId is what SendSystemMsg receives.
				final Type type = new BookingHouseType(this).getType();
				final Chat_BookingHouse bookingHouse = (Chat_BookingHouse) gson
				.fromJson(msg1.getContent(), type);
				SeeHousesActivity.SendSystemMsg(chatActivity,
						bookingHouse.sourceId);
				for (int i = chatActivity.mData.size() - 1; i >= 0; i--) {
					if (chatActivity.mData.get(i).getId() == msg1.getId()) {
						chatActivity.mData.get(i).setSendStatus(1);
						break;
					}
				}
				// 预约房源发送成功
			}
			// As with what 3, getData is called even when the type matched no branch.
			chatActivity.getData();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
