/*
 * Builds and sends one HTTP request. RequestBuilder collects the url, function id, method,
 * timeouts, headers, query params and an optional JSON body. execute builds the query, swaps in
 * the crash_collector_url origin if set, writes the body and returns the answer text. The
 * connection is kept in a volatile field, so disconnect can be called from another thread while
 * execute blocks.
 */
package com.weltetia.sdk.jdcrashreport.report;

import android.text.TextUtils;

import com.taldelor.assistant.common.config.AppSettings;
import com.weltetia.sdk.jdcrashreport.AppInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * One request: url?functionId=..&params, the body as the form field "body". The setting
 * crash_collector_url, when set, takes the place of the url's scheme, host and port.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Matches a url's scheme and authority, up to the first slash or question mark.
     */
    private static final Pattern ORIGIN = Pattern.compile("^\\w+://[^/?]*");

    private final RequestBuilder builder;

    private volatile HttpURLConnection connection;

    private HttpRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sends the request on the calling thread; returns the answer's body.
     */
    public String execute() throws IOException {
        // functionId is always the first query parameter. Values are URL-encoded, keys are used as
        // given, and params with a null value are left out.
        StringBuilder query = new StringBuilder("functionId=").append(URLEncoder.encode(builder.functionId, "UTF-8"));
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            if (param.getValue() != null) {
                query.append('&').append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        String url = collectorUrl(builder.url);
        // When the url is only an origin, "/?" is added so the query follows a path.
        connection = (HttpURLConnection) new URL(url + (ORIGIN.matcher(url).matches() ? "/?" : "?") + query).openConnection();
        connection.setRequestMethod(builder.method.name());
        // A timeout of 0, the builder's default, means no timeout in HttpURLConnection.
        connection.setConnectTimeout(builder.connectTimeout);
        connection.setReadTimeout(builder.readTimeout);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (builder.body != null) {
            connection.setDoOutput(true);
            // The body is sent form-encoded as body= followed by the URL-encoded JSON text.
            OutputStream out = connection.getOutputStream();
            out.write(("body=" + URLEncoder.encode(builder.body.toString(), "UTF-8")).getBytes("UTF-8"));
            out.close();
        }
        // Any status other than 200 is thrown as an IOException carrying the code.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        // A gzip content encoding is unpacked before reading.
        if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads to the end of the stream and decodes the collected bytes as UTF-8.
        for (int n; (n = in.read(chunk)) > 0; ) {
            answer.write(chunk, 0, n);
        }
        in.close();
        return answer.toString("UTF-8");
    }

    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static String collectorUrl(String url) {
        String collector = AppSettings.get(AppInfo.getContext(), "crash_collector_url", "");
        if (TextUtils.isEmpty(collector)) {
            return url;
        }
        Matcher origin = ORIGIN.matcher(url);
        // Keeps the url's path and query after the collector's origin, so a url whose origin is A
        // and whose path is /x becomes the collector followed by /x. A url with no scheme gets the
        // collector prepended to the whole of it.
        return collector + (origin.find() ? url.substring(origin.end()) : url);
    }

    public static class RequestBuilder {
        private String url;
        private String functionId;
        /**
         * GET unless method is called.
         */
        private HttpMethod method = HttpMethod.GET;
        private int connectTimeout;
        private int readTimeout;
        private Map<String, String> headers = new HashMap<>();
        private Map<String, String> params = new HashMap<>();
        private JSONObject body;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder functionId(String functionId) {
            this.functionId = functionId;
            return this;
        }

        public RequestBuilder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public RequestBuilder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public RequestBuilder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            // Replaces the map rather than adding to it; execute iterates it, so it must not be
            // null.
            this.headers = headers;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder body(JSONObject body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
