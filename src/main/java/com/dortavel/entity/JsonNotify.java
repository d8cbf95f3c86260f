/*
 * Parses a notification JSON string into its four fields.
 */
package com.dortavel.entity;

import org.json.JSONObject;

public class JsonNotify
{
    public int Type;
    public String Data;
    public String Message;
    public String Title;

    public static JsonNotify JsonToMsg(String msg)
    {
        JsonNotify json= new JsonNotify();
        try
        {
            JSONObject jsobj=new JSONObject(msg);
            // Any missing key or unparsable text throws here, so the catch prints the trace and
            // the method returns null instead of a partly filled object.
            json.Message =jsobj.getString("Message");
            json.Title=jsobj.getString("Title");
            json.Type=jsobj.getInt("Type");
            json.Data=jsobj.getString("Data");
            return json;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
