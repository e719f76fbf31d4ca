/*
 * Wraps a reply whose value is a single notice object rather than a list, with the success flag
 * and element count beside it. Gson builds the nested ValueBean in the same pass as the outer
 * bean. The keyed overloads instead take a JSON string, read one string member by key and parse
 * that text.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeStatusBean {

    private boolean success;
    private int totalElements;
    /**
     * This is null whenever the reply has no value member or sends null for it, so getValue needs
     * a null check before use.
     */
    private ValueBean value;

    public static NoticeStatusBean objectFromData(String str) {

        return new Gson().fromJson(str, NoticeStatusBean.class);
    }

    public int getTotalElements() {
        return this.totalElements;
    }

    public ValueBean getValue() {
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

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * The outer string must be a JSON object. A JSON array or plain text throws JSONException,
     * which is printed and answered with null.
     */
    public static NoticeStatusBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), NoticeStatusBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has the same fields as NoticeResultBean.ValuesBean, so a single notice here and a list entry
     * there carry the same keys in JSON.
     */
    public static class ValueBean {

        private String bizType;
        /**
         * id and messageId are distinct fields, and each is filled only from its own JSON key, so
         * one never falls back to the other.
         */
        private int id;
        private int isRead;
        private String messageContext;
        private int messageId;
        private String messageItem;
        /**
         * The send and read times are plain strings, and readTime stays null when the JSON leaves
         * it out.
         */
        private String messageSendTime;
        private String messageTitle;
        private String readTime;
        private String userPin;

        /**
         * Gson returns null for a null or empty string, rather than an empty bean.
         */
        public static ValueBean objectFromData(String str) {

            return new Gson().fromJson(str, ValueBean.class);
        }

        public String getBizType() {
            return this.bizType;
        }

        public int getId() {
            return this.id;
        }

        public int getIsRead() {
            return this.isRead;
        }

        public String getMessageContext() {
            return this.messageContext;
        }

        public int getMessageId() {
            return this.messageId;
        }

        public String getMessageItem() {
            return this.messageItem;
        }

        public String getMessageSendTime() {
            return this.messageSendTime;
        }

        public String getMessageTitle() {
            return this.messageTitle;
        }

        public String getReadTime() {
            return this.readTime;
        }

        public String getUserPin() {
            return this.userPin;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setMessageContext(String messageContext) {
            this.messageContext = messageContext;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public void setMessageItem(String messageItem) {
            this.messageItem = messageItem;
        }

        public void setMessageSendTime(String messageSendTime) {
            this.messageSendTime = messageSendTime;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public void setUserPin(String userPin) {
            this.userPin = userPin;
        }

        /**
         * The key lookup is case-sensitive, so "Value" does not match "value" and the call returns
         * null.
         */
        public static ValueBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ValueBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
