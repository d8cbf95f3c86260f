/*
 * Wraps one demand description string as an attachment with type 1002. It is read from, and
 * written back to, the "demandInfo" key of the data object.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

public class DemandAttachment extends BaseAttachment {

    /**
     * Unlike most fields in these attachments it has no initial value, so it stays null until
     * read.
     */
    private String demandInfo;

    public DemandAttachment() {
        super(1002);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            demandInfo = data.getString("demandInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("demandInfo", demandInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getDemandInfo() {
        return demandInfo;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
