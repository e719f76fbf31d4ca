/*
 * Uploads one crash record asynchronously and reports progress through the listener. report calls
 * onStart, then builds a CrashReportTask whose constructor assembles the whole POST request
 * (headers, app and device parameters, JSON body) and hands it to Executor. run sends the request,
 * reads the JSON reply and calls onEnd or onError, then disconnects. A failure while building or
 * scheduling the task is reported with code 0, and a failure during the request with -1.
 */
package com.weltetia.sdk.jdcrashreport.report;

import com.weltetia.sdk.jdcrashreport.AppInfo;
import com.weltetia.sdk.jdcrashreport.JDCrashReportListener;
import com.weltetia.sdk.jdcrashreport.common.CrashInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认的crash上报类
 */
class DefaultCrashReporter {

    /**
     * listener must be non-null. onStart is called on the caller's thread before the request is
     * built.
     */
    static void report (CrashInfo info, JDCrashReportListener listener) {
        //开始
        listener.onStart(info);

        //执行发送
        try {
            CrashReportTask task = new CrashReportTask(info, listener);
            Executor.execute(task);
        } catch (Exception e) {
            CrashLog.debug("[DefaultCrashReporter]", e);
            // Code 0 marks a failure to build or schedule the task, which differs from the -1
            // failures raised inside run; the listener gets this error after its onStart.
            listener.onError(0, e.getMessage(), info);
        }
    }

    /**
     * Crash上报异步任务
     */
    private static class CrashReportTask implements Runnable {

        /**
         * Volatile so that values written in the constructor are visible to whichever thread calls
         * run.
         */
        private volatile CrashInfo info;
        private volatile JDCrashReportListener listener;
        private volatile HttpRequest request;

        private CrashReportTask (CrashInfo info, JDCrashReportListener listener) throws IOException, IllegalAccessException {
            this.info = info;
            this.listener = listener;

            // The request, including the serialized crash body and parameters, is fixed when
            // report is called. Exceptions here reach report's catch. Timeouts are 15 s to connect
            // and 10 s to read.
            request = new HttpRequest.RequestBuilder()
                    .url("")
                    .functionId("crashReport")

                    .method(HttpRequest.HttpMethod.POST)
                    .connectTimeout(15 * 1000)
                    .readTimeout(10 * 1000)

                    .headers(buildHeaders())
                    .params(buildParams())
                    .body(buildBody())

                    .build();
        }

        /**
         * 构建请求头部
         */
        private Map<String, String> buildHeaders () {
            Map<String, String> headers = new HashMap<>();
            headers.put("connection", "close");
            headers.put("Accept-Encoding", "gzip,deflate");
            headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            return headers;
        }

        /**
         * 构建请求体
         */
        private JSONObject buildBody () {
            try {
                JSONArray array = new JSONArray();
                // Wraps the single crash in an array, giving a payload of the form
                // {"msg":[{...}]}.
                array.put(info.toUploadJsonObject());

                JSONObject body = new JSONObject();
                body.put("msg", array);

                //打印
                CrashLog.debug("crashReport Body", body.toString());
                return body;
            } catch (Exception e) {
                // On any failure an empty JSON object is sent in place of the crash data, and the
                // request still goes out.
                return new JSONObject();
            }
        }

        /**
         * 构建请求参数
         */
        private Map<String, String> buildParams () {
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
        public void run () {
            // disconnect in finally runs after success and failure alike.
            try {
                //同步发送
                String body = request.execute();

                // A reply that is not a JSON object throws JSONException, which the outer catch
                // reports as -1.
                JSONObject json = new JSONObject(body);
                String code = "";
                String msg = "no message";
                try {
                    // optString returns "" for a missing key, so a reply without "message" passes
                    // "" rather than "no message". A numeric 0 code is read as "0".
                    code = json.optString("code");
                    msg = json.optString("message");
                } catch (Throwable e2) {
                }

                // Success requires the code to be exactly "0"; a missing code or any other code
                // goes to onError with -1 and the server's message.
                if ("0".equals(code)) {
                    CrashLog.debug("[DefaultCrashReporter]", body);
                    listener.onEnd(0, msg, info);
                } else {
                    listener.onError(-1, msg, info);
                }
            } catch (Exception e) {
                CrashLog.debug("[DefaultCrashReporter]", e.getMessage());
                listener.onError(-1, e.getMessage(), info);
            } finally {
                //资源释放
                request.disconnect();
            }
        }
    }
}
