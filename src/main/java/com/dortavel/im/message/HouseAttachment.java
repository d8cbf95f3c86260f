/*
 * Carries a property listing (broker, project, layout, price, images and source link) as an
 * attachment with type 1001. Among these attachments it is the only one whose buildCompatible
 * returns an object: a title, description, link and image summary derived from the listing fields.
 * buildJson writes that summary as the top-level "compatible" block. The fields are public and
 * also have setters, so a sender can fill them directly before toJson.
 */
package com.dortavel.im.message;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAttachment extends BaseAttachment {
    public int brokerUserId = 0;
    public int brokerUserType = 0;
    public String projectName = "";
    public String houseInfo = "";
    public int sourceId = 0;
    public String houseSpecial = "";
    public String floor = "";
    public String decoration = "";
    public String huxing = "";
    public String orientations = "";
    /**
     * Price is kept as a string, starting at "0".
     */
    public String price = "0";
    /**
     * Holds a JSON array as text, not a parsed list. buildCompatible parses it on each call to
     * pick the first thumbnail.
     */
    public String houseImages = "";
    public String houseSourceUrl = "";
    public int sourceType = 0;
    public String isTrueText = "";

    public HouseAttachment() {
        super(1001);
    }

    @Override
    protected void readFields(JSONObject data) {
        try {
            projectName = data.getString("projectName");
            brokerUserId = data.getInt("brokerUserId");
            brokerUserType = data.getInt("brokerUserType");
            houseInfo = data.getString("houseInfo");
            sourceId = data.getInt("sourceId");
            houseSpecial = data.getString("houseSpecial");
            floor = data.getString("floor");
            huxing = data.getString("huxing");
            decoration = data.getString("decoration");
            orientations = data.getString("orientations");
            price = data.getString("price");
            houseImages = data.getString("houseImages");
            houseSourceUrl = data.getString("houseSourceUrl");
            sourceType = data.getInt("sourceType");
            // optString reads the capitalized key "IsTrueText" and yields "" when it is absent.
            // Every earlier key is required, and a missing one stops the read before this line.
            isTrueText = data.optString("IsTrueText");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildCompatible() {
        // With houseImages set to [{"ThumbImage":"a.jpg"}] the img is "a.jpg". An empty array "[]"
        // selects a fixed placeholder image instead.
        JSONObject compat = null;
        try {
            compat = new JSONObject();
            compat.put("title", projectName);
            compat.put("desc", houseInfo);
            compat.put("url", houseSourceUrl);
            // If houseImages is not array text, such as the default "", this throws and the catch
            // returns compat with title, desc and url but no img.
            JSONArray arr = new JSONArray(houseImages);
            if (arr.length()>0) {
                // Only the first element is used. It must be an object with a "ThumbImage" string,
                // or the same catch leaves img out.
                compat.put("img", arr.getJSONObject(0).getString("ThumbImage"));
            } else {
                compat.put("img", "http://static.example/Content/images/qk.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compat;
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("projectName", projectName);

            data.put("brokerUserId", brokerUserId);
            data.put("brokerUserType", brokerUserType);

            data.put("houseInfo", houseInfo);

            data.put("sourceId", sourceId);
            data.put("houseSpecial", houseSpecial);

            data.put("floor", floor);
            data.put("huxing", huxing);
            data.put("decoration", decoration);
            data.put("orientations", orientations);

            data.put("price", price);
            data.put("houseImages", houseImages);
            data.put("houseSourceUrl", houseSourceUrl);
            data.put("sourceType", sourceType);
            // Written under the capitalized key so that readFields finds it again.
            data.put("IsTrueText", isTrueText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setBrokerUserId(int id) {
        brokerUserId = id;
    }

    public void setBrokerUserType(int type) {
        brokerUserType = type;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String name) {
        projectName = name;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String info) {
        houseInfo = info;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int id) {
        sourceId = id;
    }

    public String getHouseSpecial() {
        return houseSpecial;
    }

    public void setHouseSpecial(String special) {
        houseSpecial = special;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String fr) {
        floor = fr;
    }

    public String getHuxing() {
        return huxing;
    }

    public void setHuxing(String hx) {
        huxing = hx;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String deco) {
        decoration = deco;
    }

    public String getOrientations() {
        return orientations;
    }

    public void setOrientations(String or) {
        orientations = or;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String p) {
        price = p;
    }

    public String getHouseImages() {
        return houseImages;
    }

    public void setHouseImages(String images) {
        houseImages = images;
    }


    public String getHouseSourceUrl() {
        return houseSourceUrl;
    }


    public void setHouseSourceUrl(String url) {
        houseSourceUrl = url;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int st) {
        sourceType = st;
    }

    public String getIsTrueText() {
        return isTrueText;
    }

    public void setIsTrueText(String ito) {
        isTrueText = ito;
    }
}
