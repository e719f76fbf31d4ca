/*
 * Reads a version check reply: a success flag, an element count, and a ValueBean. The ValueBean
 * holds the latest version number, a forced-update flag kept as text, an update address and a
 * description. Gson fills both levels at once, and the keyed overloads first read one string
 * member of an outer JSON object.
 */
package com.taldelor.assistant.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionBean {

    private boolean success;
    private int totalElements;
    /**
     * This is null when the reply lacks value, so callers must check it before reading the version
     * fields.
     */
    private ValueBean value;

    public static VersionBean objectFromData(String str) {

        return new Gson().fromJson(str, VersionBean.class);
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
     * A missing key or non-JSON outer text is printed and answered with null rather than thrown.
     */
    public static VersionBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), VersionBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Implements Serializable so an instance can pass through Java serialization. Its fields are
     * Strings and an int, and both serialize as well.
     */
    public static class ValueBean implements Serializable{

        /**
         * Kept as the raw string from the JSON; no boolean conversion happens in this class.
         */
        private String forcedUpdate;
        /**
         * Parsed as an int, so "12" and 12 both become 12 through Gson, while 1.2 makes it throw.
         */
        private int latestVersion;
        private String updateAddress;
        private String versionDesc;

        public static ValueBean objectFromData(String str) {

            return new Gson().fromJson(str, ValueBean.class);
        }

        public String getForcedUpdate() {
            return this.forcedUpdate;
        }

        public int getLatestVersion() {
            return this.latestVersion;
        }

        public String getUpdateAddress() {
            return this.updateAddress;
        }

        public String getVersionDesc() {
            return this.versionDesc;
        }

        public void setForcedUpdate(String forcedUpdate) {
            this.forcedUpdate = forcedUpdate;
        }

        public void setLatestVersion(int latestVersion) {
            this.latestVersion = latestVersion;
        }

        public void setUpdateAddress(String updateAddress) {
            this.updateAddress = updateAddress;
        }

        public void setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
        }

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
