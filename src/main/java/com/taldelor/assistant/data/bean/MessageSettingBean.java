/*
 * Parses a reply whose payload is a list of entries into a bean tree with Gson, where each entry
 * has a key, a text, a numeric type and a string value. The outer object holds the status fields
 * and the list. The nested ValuesBean objects are built in the same Gson pass, and ValuesBean also
 * has its own entry points for parsing a single entry.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingBean {

    private String message;
    private String resultCode;
    private boolean success;
    private int totalElements;
    /**
     * This is null when the JSON has no values member, and an empty list when the reply sends [],
     * so check both before iterating.
     */
    private List<ValuesBean> values;

    public static MessageSettingBean objectFromData(String str) {

        return new Gson().fromJson(str, MessageSettingBean.class);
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

    public List<ValuesBean> getValues() {
        return this.values;
    }

    public boolean isSuccess() {
        return this.success;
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

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    /**
     * The value under key is read as a string and then parsed a second time. For example,
     * {"data":"{\"success\":true}"} with key "data" yields success true. A missing key gives null
     * after the stack trace is printed.
     */
    public static MessageSettingBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MessageSettingBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One entry of the values list. Its type stays 0 and its strings stay null when the entry
     * omits them.
     */
    public static class ValuesBean {

        private String key;
        private String text;
        private int type;
        private String value;

        public static ValuesBean objectFromData(String str) {

            return new Gson().fromJson(str, ValuesBean.class);
        }

        public String getKey() {
            return this.key;
        }

        public String getText() {
            return this.text;
        }

        public int getType() {
            return this.type;
        }

        public String getValue() {
            return this.value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Uses the same unwrapping as the outer keyed parser, but aimed at a single entry object.
         */
        public static ValuesBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ValuesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
