/*
 * Models a notice list reply: status fields plus a values list in which each entry describes one
 * notice. An entry holds ids, a read flag, a title, content, send and read times, an item, a
 * business type and a user pin. A single Gson call fills the whole tree, and the list elements get
 * their ValuesBean type from the generic field declaration. Each class also offers a keyed
 * overload that first pulls one member out of an outer JSON object.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResultBean {

    private boolean success;
    private int totalElements;
    /**
     * Gson reads the element type from this field's generic signature, so each array element
     * becomes a ValuesBean. The list is null when the reply omits values.
     */
    private List<ValuesBean> values;

    public static NoticeResultBean objectFromData(String str) {

        return new Gson().fromJson(str, NoticeResultBean.class);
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
     * Parsing takes two steps: org.json extracts the string under key, then Gson maps that text. A
     * failure in the first step ends in null.
     */
    public static NoticeResultBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), NoticeResultBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Its fields mirror NoticeStatusBean.ValueBean one for one, but the two classes are separate
     * types and cannot be used in place of each other.
     */
    public static class ValuesBean {

        private String bizType;
        private int id;
        /**
         * Kept as an int exactly as the JSON sends it. A JSON true or false here makes Gson throw
         * rather than convert the value.
         */
        private int isRead;
        private String messageContext;
        private int messageId;
        private String messageItem;
        /**
         * Times arrive as text and are stored unparsed; no date conversion happens in this class.
         */
        private String messageSendTime;
        private String messageTitle;
        private String readTime;
        private String userPin;

        public static ValuesBean objectFromData(String str) {

            return new Gson().fromJson(str, ValuesBean.class);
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
         * Parses one notice entry found as a string under key. Returns null when the outer text is
         * not JSON or the key is missing.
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
