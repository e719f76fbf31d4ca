/*
 * Replacement for the two collectors the SDKs upload to (not reachable here), served by
 * ServiceServer, which calls register(baseUrl) when it starts; that also points the settings
 * analytics_collector_url (base + "jdma/") and crash_collector_url (base + "crash") at it.
 *
 * Analytics (com.weltetia.jdma): POST /jdma/config answers the stored config; POST /jdma/upload
 * with {"records":[...]} counts the upload, stores the records and answers {"code": uploadCode}
 * (0 unless set; a refusing code stores nothing).
 * Crash (com.weltetia.sdk.jdcrashreport): POST /crash?functionId=crashReport&params with the
 * form field body={"msg":[crash...]} stores each crash with the params and answers code "0";
 * functionId=configPull answers the stored reportRate (seconds; null: none). While crashDown is
 * set, /crash answers HTTP 500.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Collector {

    private static final List<JsonObject> records = new ArrayList<>();
    private static final List<JsonObject> crashes = new ArrayList<>();
    private static JsonObject config;
    public static volatile int uploadCode;
    public static volatile int uploads;
    public static volatile String reportRate;
    public static volatile boolean crashDown;
    private static boolean registered;

    private Collector() {
    }

    static synchronized void register(String baseUrl) {
        if (!registered) {
            registered = true;
            reset();
            ServiceServer.route("/jdma/", Collector::analytics);
            ServiceServer.route("/crash", Collector::crash);
        }
        System.setProperty("analytics_collector_url", baseUrl + "jdma/");
        System.setProperty("crash_collector_url", baseUrl + "crash");
    }

    public static synchronized void reset() {
        records.clear();
        crashes.clear();
        config = new JsonParser().parse("{\"code\":0,\"sessionTimeout\":1800000,\"configInterval\":30,"
                + "\"sendPeriod\":60,\"sendDelay\":{\"wifi\":0,\"mobile\":0}}").getAsJsonObject();
        uploadCode = 0;
        uploads = 0;
        reportRate = "600";
        crashDown = false;
    }

    /** The analytics records received so far. */
    public static synchronized List<JsonObject> records() {
        return new ArrayList<>(records);
    }

    /** The crash reports received so far: each crash with "params" (the query) added. */
    public static synchronized List<JsonObject> crashes() {
        return new ArrayList<>(crashes);
    }

    private static void analytics(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String answer;
        synchronized (Collector.class) {
            if (exchange.getRequestURI().getPath().endsWith("/config")) {
                answer = config.toString();
            } else {
                uploads++;
                if (uploadCode == 0) {
                    for (JsonElement record : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("records")) {
                        records.add(record.getAsJsonObject());
                    }
                }
                answer = "{\"code\":" + uploadCode + "}";
            }
        }
        send(exchange, 200, answer);
    }

    private static void crash(HttpExchange exchange) throws IOException {
        Map<String, String> query = ServiceServer.parseForm(
                String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
        Map<String, String> form = ServiceServer.parseForm(readAll(exchange.getRequestBody()));
        if (crashDown) {
            send(exchange, 500, "");
            return;
        }
        String answer;
        synchronized (Collector.class) {
            if ("configPull".equals(query.get("functionId"))) {
                answer = "{\"code\":\"0\",\"data\":{" + (reportRate == null ? "" : "\"reportRate\":\"" + reportRate + "\"") + "}}";
            } else {
                JsonObject params = new JsonObject();
                for (Map.Entry<String, String> e : query.entrySet()) {
                    params.addProperty(e.getKey(), e.getValue());
                }
                for (JsonElement crash : new JsonParser().parse(form.get("body")).getAsJsonObject().getAsJsonArray("msg")) {
                    crash.getAsJsonObject().add("params", params);
                    crashes.add(crash.getAsJsonObject());
                }
                answer = "{\"code\":\"0\",\"message\":\"ok\"}";
            }
        }
        send(exchange, 200, answer);
    }

    private static void send(HttpExchange exchange, int status, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
