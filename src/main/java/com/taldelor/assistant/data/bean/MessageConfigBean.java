/*
 * Maps a JSON reply carrying a message, a result code, a success flag, an element count and one
 * boolean value onto a plain object with Gson. Callers either parse the whole text, or use the
 * keyed overload to first unwrap one string member of an outer object and then parse that.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfigBean {

    private String message;
    private String resultCode;
    private boolean success;
    private int totalElements;
    private boolean value;

    /**
     * Gson fills fields by their exact names through reflection, so the setters are not called.
     * Keys that are absent from the text leave the fields at null, false or 0.
     */
    public static MessageConfigBean objectFromData(String str) {

        return new Gson().fromJson(str, MessageConfigBean.class);
    }

    public String getMessage() {
        return this.message;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public int getTotalElements() {
        return this.totalElements;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public boolean isValue() {
        return this.value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    /**
     * A missing key makes getString throw JSONException, which is printed and turned into a null
     * return, so callers must null-check the result.
     */
    public static MessageConfigBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MessageConfigBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
