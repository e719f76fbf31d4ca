/*
 * Gson data holder for the JSON of an app call: des names the action, category is carried along,
 * and params maps to ParamsBean. ParamsBean declares no fields, so Gson reads none of the
 * parameter contents, and callers take parameter values from the raw JSON instead. The
 * objectFromData helpers build an instance either from a whole JSON string or from the entry
 * stored under a key.
 */
package com.taldelor.h5;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceBean {

    private String category;

    private String des;

    private ParamsBean params;

    public static InterfaceBean objectFromData(String str) {

        return new Gson().fromJson(str, InterfaceBean.class);
    }

    public static InterfaceBean objectFromData(String str, String key) {

        try {
            // getString turns a nested object under key back into its JSON text, so it can be
            // parsed again. If the key is missing or str is not JSON, the error is printed and
            // null is returned, so callers must check for null.
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), InterfaceBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {

        public static ParamsBean objectFromData(String str) {

            return new Gson().fromJson(str, ParamsBean.class);
        }

        public static ParamsBean objectFromData(String str, String key) {

            // Same contract as the outer helper: any JSON error prints a trace and returns null.
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ParamsBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
