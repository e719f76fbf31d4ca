/*
 * Parses a reply that lists categories, each with a code, a name and an unread count, alongside
 * the usual success flag and element count. Gson fills the outer bean and its ValuesBean list in
 * one call.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeTypeBean {

    private boolean success;
    /**
     * The count is read as sent and is not checked against values.size(). An omitted count leaves
     * 0 even when the list has entries.
     */
    private int totalElements;
    private List<ValuesBean> values;

    public static NoticeTypeBean objectFromData(String str) {

        return new Gson().fromJson(str, NoticeTypeBean.class);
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
     * Parses the object stored as a string under key. A missing key prints the JSONException and
     * yields null.
     */
    public static NoticeTypeBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), NoticeTypeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class ValuesBean {

        private String code;
        private String name;
        /**
         * A missing unreadCount parses to 0, so after parsing an absent count cannot be told apart
         * from a real zero.
         */
        private int unreadCount;

        public static ValuesBean objectFromData(String str) {

            return new Gson().fromJson(str, ValuesBean.class);
        }

        public String getCode() {
            return this.code;
        }

        public String getName() {
            return this.name;
        }

        public int getUnreadCount() {
            return this.unreadCount;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        /**
         * Applies the same two-step unwrap to one category entry, and returns null when org.json
         * cannot read the outer text or the key.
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
