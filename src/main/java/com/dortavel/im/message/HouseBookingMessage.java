/*
 * Describes a house viewing booking: the project, house info, price, booking time and place, image
 * and source link, converted to and from a JSON body by readFields and buildData. bookingDate is
 * held as epoch milliseconds. readFields also accepts a date string and converts it through
 * DateUtils.chineseDateTimeFormat, falling back to the current time. Setters let a sender fill the
 * booking before building, and buildCompatible returns null.
 */
package com.dortavel.im.message;

import java.util.Date;

import org.json.JSONObject;

import com.dortavel.common.util.DateUtils;

public class HouseBookingMessage extends BaseAttachment {

    private int sourceId = -1;
    private int sourceType = 0;
    private String projectName = "";
    private String houseInfo = "";
    private String image = "";
    private String sourceUrl = "";
    private double price = 0;
    /**
     * Milliseconds since the epoch, in the same unit that Date.getTime gives in readFields. It
     * stays 0 until a body is read or the setter is called.
     */
    private long bookingDate = 0;
    private String bookingPlace = "";
    private boolean isRecommend = false;

    public HouseBookingMessage() {
        super(1003);
    }

    @Override
    protected void readFields(JSONObject body) {
        try {
            // The fields before bookingDate use throwing get calls. A missing sourceId therefore
            // stops all later reads, including the date handling below.
            sourceId  = body.getInt("sourceId");
            sourceType = body.getInt("sourceType");
            projectName = body.getString("projectName");
            houseInfo =  body.getString("houseInfo");
            price  = body.getDouble("price");
            // The nested try keeps a bad bookingDate from ending the outer block, so bookingPlace
            // and the fields after it are still read.
            try {
                // getLong accepts a number or a numeric string, such as 12345 or "12345". Anything
                // else throws into the string-parsing fallback.
                bookingDate = body.getLong("bookingDate");
            } catch (Exception e) {
                e.printStackTrace();
                // 日期为字符串时按格式解析，解析失败取当前时间
                try {
                    // A missing key throws here as well, so a body without bookingDate ends up
                    // with the current time rather than 0.
                    String oldBookingDate = body.getString("bookingDate");
                    Date date = DateUtils.chineseDateTimeFormat.parse(oldBookingDate);
                    bookingDate = date.getTime();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    bookingDate = new Date().getTime();
                }
            }

            bookingPlace = body.getString("bookingPlace");
            isRecommend = body.getBoolean("isRecommend");
            image = body.getString("image");
            sourceUrl = body.getString("sourceUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("sourceId", sourceId);
            data.put("sourceType", sourceType);
            data.put("projectName", projectName);
            data.put("houseInfo", houseInfo);
            // org.json put rejects NaN or infinite doubles with a JSONException. The object is
            // then returned holding only sourceId, sourceType, projectName and houseInfo.
            data.put("price", price);
            data.put("bookingDate", bookingDate);
            data.put("bookingPlace", bookingPlace);
            data.put("isRecommend", isRecommend);
            data.put("image", image);
            data.put("sourceUrl", sourceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(long bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingPlace() {
        return bookingPlace;
    }

    public void setBookingPlace(String bookingPlace) {
        this.bookingPlace = bookingPlace;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getImage() {
        return image;
    }

    @Override
    protected JSONObject buildCompatible() {
        return null;
    }
}
