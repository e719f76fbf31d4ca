/*
 * Performs one blocking HTTP POST of a JSON body to the collector and reports the result to the
 * subclass. The URL is serverUrl, then methodName, then the URL-encoded appKey as a query
 * parameter. Any I/O error, timeout or non-200 status ends in onFailure. Only a fully read 200
 * body reaches onSuccess, which is called outside the try, so exceptions it throws are never
 * turned into onFailure.
 */
package com.weltetia.jdma.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上传任务: one call of a collector method; the answer goes to onSuccess, no answer to onFailure.
 */
public abstract class UploadTask {

    protected final String methodName;

    protected final String appKey;

    public UploadTask(String methodName, String appKey) {
        this.methodName = methodName;
        this.appKey = appKey;
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure();

    /**
     * Posts body (JSON) to serverUrl + methodName on the calling thread.
     */
    public void send(String serverUrl, String body) {
        String result;
        HttpURLConnection conn = null;
        try {
            // String.valueOf turns a null appKey into the text "null" before it is encoded.
            URL url = new URL(serverUrl + methodName + "?appKey=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A non-200 status is thrown as IOException so that it takes the same onFailure path
            // as a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Copies the body in 4096-byte chunks until the stream ends.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            result = buffer.toString("UTF-8");
        } catch (IOException e) {
            onFailure();
            return;
        } finally {
            // Disconnect runs after onFailure has returned on the error path, and before onSuccess
            // on the success path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        onSuccess(result);
    }
}
