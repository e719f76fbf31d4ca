/*
 * Fetches a reporting-interval setting from a remote endpoint and stores it locally. start()
 * builds a ConfigPullTask, whose constructor assembles a POST request from fixed headers and
 * device and app parameters, and passes the task to Executor. When it runs, the task executes the
 * request and parses the JSON reply. On code "0" it saves data.reportRate, converted from seconds
 * to milliseconds, under "UV_STRATEGY", falling back to five minutes when that value cannot be
 * parsed.
 */
package com.weltetia.sdk.jdcrashreport.report;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.weltetia.sdk.jdcrashreport.AppInfo;

/**
 * UV策略拉取
 */

public class UvStrategyTask {

    /**
     * The request is built on the caller's thread inside this call, so exceptions from building or
     * scheduling the task are printed and swallowed and never reach the caller.
     */
    public static synchronized void start() {
        try {
            Executor.execute(new ConfigPullTask());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class ConfigPullTask implements Runnable {

        /**
         * Set to null in run()'s finally block, so an instance holds its request for a single run.
         */
        private volatile HttpRequest request;

        private ConfigPullTask() throws IOException, IllegalAccessException {
            this.request = new HttpRequest.RequestBuilder()
                    .url("https://api.m.jd.com")
                    .functionId("configPull")
                    .method(HttpRequest.HttpMethod.POST)
                    .connectTimeout(15 * 1000)
                    .readTimeout(10 * 1000)
                    .headers(headers())
                    .params(params())
                    .build();
        }

        private Map<String, String> headers() {
            Map<String, String> map = new HashMap<>();
            map.put("connection", "close");
            map.put("Accept-Encoding", "gzip,deflate");
            map.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            return map;
        }

        /**
         * Values are read once, when the task is constructed, so they reflect device and app state
         * at that moment.
         */
        private Map<String, String> params() {
            Map<String, String> params = new HashMap<>();
            params.put("networkType", DeviceInfo.getNetworkType());
            params.put("pin", AppInfo.getPin());
            params.put("clientVersion", AppInfo.getClientVersion());
            params.put("build", String.valueOf(AppInfo.getBuild()));
            params.put("client", "android");
            params.put("d_brand", DeviceInfo.getBrand());
            params.put("d_model", DeviceInfo.getModel());
            params.put("osVersion", DeviceInfo.getOsVersion());
            params.put("screen", DeviceInfo.getScreen());
            params.put("partner", AppInfo.getPartner());
            params.put("sdkVersion", String.valueOf(DeviceInfo.getSdkVersion()));
            params.put("uuid", DeviceInfo.getUuid());
            return params;
        }


        @Override
        public void run() {
            try {
                String jsonStr = request.execute();
                JSONObject jsonObject = new JSONObject(jsonStr);
                String code = jsonObject.optString("code");
                if ("0".equals(code)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    long interval;
                    try {
                        // For example, reportRate "300" gives 300000 ms. A null data object or a
                        // missing or non-numeric rate throws here and selects the fallback below.
                        interval = Long.valueOf(data.optString("reportRate")) * 1000;
                        CrashLog.debug("UVStrategyTask", String.valueOf(interval));
                    } catch (Exception ingnore) {
                        // fall back to five minutes
                        interval = 5 * 60 * 1000;
                    }
                    // Only reached for code "0", so any other code leaves the previously stored
                    // value unchanged.
                    PrefUtils.putLong("UV_STRATEGY", interval);
                }
                String msg = "";
                try {
                    msg = jsonObject.optString("message");
                } catch (Throwable ingnore) {
                }
                CrashLog.debug("UVStrategyTask", "UV ----> code: " + code + " msg: " + msg + " Time: " + TimeUtils.formatTime(System.currentTimeMillis()));
            } catch (Exception e) {
                CrashLog.error("UVStrategyTask", e.getMessage());
            } finally {
                // Runs after both success and failure, releasing the connection.
                request.disconnect();
                request = null;
            }
        }
    }

}
