/*
 * Holds a count-style reply, with a success flag, an element count and an integer value, parsed
 * from JSON with Gson.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCountBean {

    private boolean success;
    private int totalElements;
    /**
     * A JSON number outside the int range, or one with a fraction, makes Gson throw
     * JsonSyntaxException instead of truncating it.
     */
    private int value;

    public static NoticeCountBean objectFromData(String str) {

        return new Gson().fromJson(str, NoticeCountBean.class);
    }

    public int getTotalElements() {
        return this.totalElements;
    }

    public int getValue() {
        return this.value;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * A JSONException from a bad outer string or a missing key is swallowed and null is returned.
     * Gson's own errors on the inner text are not caught here.
     */
    public static NoticeCountBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), NoticeCountBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
