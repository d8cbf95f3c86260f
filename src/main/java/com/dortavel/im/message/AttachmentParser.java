/*
 * Turns the JSON string stored with a message into a typed attachment, and builds that same
 * envelope when attachments are sent. parse reads the envelope's "type" code and picks a
 * BaseAttachment subclass for it. It then hands that subclass's load either the inner "data"
 * object or, for link fallbacks, the "compatible" object. buildJson is the reverse step used by
 * BaseAttachment.toJson. Codes 101 to 103 are each shared by two classes, told apart by whether
 * the data carries a "text" key.
 */
package com.dortavel.im.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentParser implements MsgAttachmentParser {

    /**
     * Returns null when the string is not valid JSON or has no "data" object, because those
     * lookups fail before any class is chosen. Errors while a subclass reads its fields are caught
     * separately, so the attachment is still returned.
     */
    @Override
    public MsgAttachment parse(String json) {
        BaseAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            // "data" is fetched before "type" is checked, so even an unknown type needs a "data"
            // object or the whole parse yields null.
            JSONObject data = object.getJSONObject("data");
            int type = object.getInt("type");
            switch (type) {
                case 11:
                    attachment = new FileAttachment2();
                    break;
                case 12:
                    attachment = new ActionMessage();
                    break;
                case 13:
                    attachment = new ArticleAttachment();
                    break;
                case 14:
                    attachment = new AnnouncementAttachment();
                    break;
                case 15:
                    attachment = new LinkCardMessage();
                    break;
                case 16:
                    attachment = new ImageTextAttachment();
                    break;
                case 17:
                    attachment = new CommentShareMessage();
                    break;
                case 18:
                    attachment = new GifMessage();
                    break;

                case 20:
                    attachment = new SubjectShareMessage();
                    break;
                case 21:
                    attachment = new UserProfileMessage();
                    break;
                case 22:
                    attachment = new BrokerSubjectMessage();
                    break;

                case 100:
                    attachment = new GroupNoticeMessage();
                    break;
                // A payload with a "text" key, e.g. {"text":"hi"}, becomes PlainTextMessage, and
                // any other becomes GroupJoinApplyMessage. Codes 102 and 103 below split the same
                // way.
                case 101:
                    if (data.has("text")) {
                        attachment = new PlainTextMessage();
                    } else {
                        attachment = new GroupJoinApplyMessage();
                    }
                    break;
                case 102:
                    if (data.has("text")) {
                        attachment = new RichTextMessage();
                    } else {
                        attachment = new ReplyAttachment();
                    }
                    break;
                case 103:
                    if (data.has("text")) {
                        attachment = new ShortTextMessage();
                    } else {
                        attachment = new UserActionMessage();
                    }
                    break;
                case 104:
                    attachment = new TribeChatMessage();
                    break;
                case 105:
                    attachment = new TribeForwardMessage();
                    break;

                case 1001:
                    attachment = new HouseAttachment();
                    break;
                case 1002:
                    attachment = new DemandAttachment();
                    break;
                case 1003:
                    attachment = new HouseBookingMessage();
                    break;
                case 1004:
                    attachment = new TipsMessage();
                    break;
                case 1005:
                    attachment = new StyledTextAttachment();
                    break;
                case 1006:
                    attachment = new CustomTipMessage();
                    break;

                case 1009:
                    attachment = new CircleShareMessage();
                    break;
                case 1010:
                    attachment = new RejectMessage();
                    break;

                // These codes select the same text classes as 101 to 103, without checking for a
                // "text" key.
                case 9001:
                    attachment = new PlainTextMessage();
                    break;
                case 9002:
                    attachment = new RichTextMessage();
                    break;
                case 9003:
                    attachment = new ShortTextMessage();
                    break;

                case 1303:
                    attachment = new DemandRequestMessage();
                    break;
                case 1304:
                    attachment = new DemandResponseMessage();
                    break;

                case 1307:
                    attachment = new TimedLinkAttachment();
                    break;

                case 1308:
                    attachment = new TextMessage();
                    break;
                case 1309:
                    attachment = new PlainTextAttachment();
                    break;
                case 1317:
                    attachment = new BusinessTextMessage();
                    break;
                case 1312:
                    attachment = new PlainTextMessage2();
                    break;
                case 1012:
                    attachment = new UserCardAttachment();
                    break;
                default:
                    // Unknown types fall back to the "compatible" payload when it carries a title
                    if (object.has("compatible")) {
                        JSONObject compatible = object.getJSONObject("compatible");
                        // Both has and isNull are checked, so a title key holding JSON null goes
                        // to RawAttachment instead of being read as a string.
                        if (compatible.has("title") && !compatible.isNull("title")) {
                            // A title that StringUtils.isBlank rejects keeps the raw payload; any
                            // other title makes the message a LinkMessage.
                            if (!com.dortavel.common.util.StringUtils.isBlank(compatible.getString("title"))) {
                                attachment = new LinkMessage();
                            } else {
                                attachment = new RawAttachment();
                            }
                        } else {
                            attachment = new RawAttachment();
                        }
                    } else {
                        attachment = new RawAttachment();
                    }
                    break;
            }

            if (attachment != null) {
                try {
                    // LinkMessage reads the compatible object, where its title was found. Every
                    // other class reads the inner data.
                    if (attachment instanceof LinkMessage) {
                        attachment.load(object.getJSONObject("compatible"));
                    } else {
                        attachment.load(data);
                    }
                } catch (Exception e) {
                    // A load failure is only printed, so the chosen attachment is returned holding
                    // whatever fields were read before the error.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * "type" is written only together with "data": when data is null neither key appears, and
     * parse of the result then returns null. A null compatible is left out, so subclasses whose
     * buildCompatible returns null produce just type and data.
     */
    public static String buildJson(int type, JSONObject data, JSONObject compatible) {
        JSONObject jsonObj = new JSONObject();
        try {
            if (data != null) {
                jsonObj.put("type", type);
                jsonObj.put("data", data);
            }
            if (compatible != null) {
                jsonObj.put("compatible", compatible);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
}
