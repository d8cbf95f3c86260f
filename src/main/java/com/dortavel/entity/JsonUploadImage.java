/*
 * Result of one image upload: status code, message, full and thumbnail URLs, and pixel dimensions,
 * held in private fields behind plain getters and setters. Nothing is derived or validated. Each
 * setter stores its argument as given, so Width and Height stay 0 until set.
 */
package com.dortavel.entity;

public class JsonUploadImage
{
    private String Thumb;
    private int StatusCode;
    private String Message;
    private String Url;
    private int Width;
    private int Height;

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String Thumb) {
        this.Thumb = Thumb;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }
}
