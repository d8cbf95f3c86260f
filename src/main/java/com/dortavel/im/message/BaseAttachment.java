/*
 * Base for the attachments in this package. Each subclass passes its type code to the constructor,
 * reads its fields in readFields, and supplies the data and optional compatible objects that
 * toJson hands to AttachmentParser.buildJson.
 */
package com.dortavel.im.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class BaseAttachment implements MsgAttachment {
    protected int type;

    BaseAttachment(int type) {
        this.type = type;
    }

    protected abstract void readFields(JSONObject data);

    public void load(JSONObject data) {
        // A null object skips readFields, so the fields keep their defaults.
        if (data!=null){
            readFields(data);
        }
    }

    protected abstract JSONObject buildData();

    protected abstract JSONObject buildCompatible();

    @Override
    public String toJson(boolean send) {
        return AttachmentParser.buildJson(type, buildData(), buildCompatible());
    }
}
