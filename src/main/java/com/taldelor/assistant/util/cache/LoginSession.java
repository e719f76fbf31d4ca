/*
 * Reads login fields from the JSON stored under LoginResult's class name. getPin, getTenantId and
 * getAccessToken each parse the entry anew and return null when parsing fails or the field is
 * missing. getPin also reports the pin to SneakAspect as the tracked user. isLoggedIn requires
 * both pin and access token to be non-empty.
 */
package com.taldelor.assistant.util.cache;

import android.content.Context;
import android.text.TextUtils;

import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.tracking.SneakAspect;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSession {

    public static void clear(Context context) {
        PrefUtil.clearPrefs(context);
    }

    public static String getPin(Context context) {
        String json = PrefUtil.getString(context, LoginResult.class.getName());
        String pin = null;
        try {
            pin = new JSONObject(json).getString("pin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing fails, so the tracked user is set to null when no pin can be
        // read.
        SneakAspect.getInstance().setUser(pin);
        return pin;
    }

    public static String getTenantId(Context context) {
        String json = PrefUtil.getString(context, LoginResult.class.getName());
        try {
            return new JSONObject(json).getString("tenantId");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAccessToken(Context context) {
        String json = PrefUtil.getString(context, LoginResult.class.getName());
        try {
            return new JSONObject(json).getString("accessToken");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isLoggedIn(Context context) {
        // Calls getPin, so every check also updates the tracked user; for example, pin "u1" with
        // an empty accessToken gives false.
        return !TextUtils.isEmpty(getPin(context)) && !TextUtils.isEmpty(getAccessToken(context));
    }
}
