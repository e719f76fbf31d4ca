/*
 * Holds upload settings that start at defaults and are replaced by values from the collector's
 * config answer through parse. Fields missing from a valid answer keep their current values, so an
 * answer only overrides what it carries. Readers get the delay for a network type and the periods
 * through getters.
 */
package com.weltetia.jdma.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传配置: what the collector's config answer sets, e.g.
 * {"code":0,"sessionTimeout":1800000,"configInterval":30,"sendPeriod":60,"sendDelay":{"wifi":0,"mobile":10}}.
 */
public class UploadConfig {

    /** Uploads stay off until an answer has been read. */
    public boolean enabled;

    /** Milliseconds away after which a resume starts a new session. */
    public long sessionTimeout = 30 * 60 * 1000L;

    /** Minutes between config refreshes. */
    private long configInterval = 30;

    /** Seconds between scheduled sends. */
    private long sendPeriod = 60;

    /** Seconds to wait before the first send, by network type (NetUtils.getNetworkType). */
    private JSONObject sendDelay = new JSONObject();

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Takes the values the answer carries; returns true when it carries no config (not JSON, or
     * a code other than 0), the values then stay as they were.
     */
    public boolean parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing code reads as -1, so an answer without a code is rejected like an error
            // code.
            if (json.optInt("code", -1) != 0) {
                return true;
            }
            sessionTimeout = json.optLong("sessionTimeout", sessionTimeout);
            configInterval = json.optLong("configInterval", configInterval);
            sendPeriod = json.optLong("sendPeriod", sendPeriod);
            JSONObject delay = json.optJSONObject("sendDelay");
            if (delay != null) {
                // The whole delay object is replaced, not merged, so a network type missing from
                // the new object falls back to 0 in getSendDelay.
                sendDelay = delay;
            }
            return false;
        } catch (JSONException e) {
            return true;
        }
    }

    public long getSendDelay(String networkType) {
        // An unknown or missing network type, "none" for example, gives a delay of 0.
        return sendDelay.optLong(networkType, 0);
    }

    public long getConfigInterval() {
        return configInterval;
    }

    public long getSendPeriod() {
        return sendPeriod;
    }
}
