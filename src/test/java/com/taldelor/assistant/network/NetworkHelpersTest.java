/*
 * Checks two network helpers against a local stub server. The first test drives one `Retrofit`
 * from `RetrofitManager` through a `Probe` call that the server echoes back, so the instance
 * cache, the client timeout, the `type` header and the empty-body result all show up on one round
 * trip. The second test runs `Md5Signer.sign` on a fixed map and compares it with a precomputed
 * digest.
 */
package com.taldelor.assistant.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonObject;
import com.taldelor.assistant.util.sign.Md5Signer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J27 network helpers and the gateway's request sign (Md5Signer). */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /**
     * Declares a single GET whose `body` query parameter the stub route echoes back verbatim as
     * the response body, so the test controls exactly what the converter receives.
     */
    interface Probe {
        @GET("probe")
        Call<JsonObject> get(@Query("body") String body);
    }

    @Test
    public void oneRetrofitPerBaseUrlWithTypeHeaderTimeoutAndNullForEmptyBody() throws Exception {
        String base = ServiceServer.start();
        String[] typeHeader = new String[1];
        // The handler runs on the server's thread and stores the header in the one-element array,
        // because a lambda cannot assign a local; the test reads it only after `execute()` has
        // returned.
        ServiceServer.route("/probe", exchange -> {
            typeHeader[0] = exchange.getRequestHeaders().getFirst("type");
            // The query is `body=...`, so skipping the five characters of `body=` leaves just the
            // value, which is the URL-decoded text the probe sent.
            byte[] body = exchange.getRequestURI().getQuery().substring(5).getBytes(StandardCharsets.UTF_8);
            // An empty value gets length -1, which tells the HTTP server to send no body at all;
            // the test then requires the manager's Retrofit to turn that into a null body instead
            // of a parse error.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        RetrofitManager manager = RetrofitManager.getInstance();
        Retrofit retrofit = manager.getRetrofit(base, null);
        // The same base URL must return the very same instance, and a different base URL a new
        // one, so the manager caches per base URL.
        assertSame(retrofit, manager.getRetrofit(base, null));
        assertNotSame(retrofit, manager.getRetrofit(base + "other/", null));
        // The call factory is cast to `OkHttpClient`, so the manager's Retrofit is expected to be
        // built on OkHttp with a connect timeout of 5000 ms.
        assertEquals(5000, ((OkHttpClient) retrofit.callFactory()).connectTimeoutMillis());

        Probe probe = retrofit.create(Probe.class);
        assertEquals(1, probe.get("{\"a\":1}").execute().body().get("a").getAsInt());
        // The header captured by the route shows that every request from this Retrofit carries
        // `type: Android`.
        assertEquals("Android", typeHeader[0]);
        assertNull(probe.get("").execute().body());
    }

    @Test
    public void signIsMd5OfSortedFilteredParamsWrappedInSecret() {
        // The map is deliberately unsorted and includes an existing `sign` entry, an empty value
        // and a key listed for exclusion. The expected digest covers only `a` and `b`, in key
        // order, so all three of those entries must be dropped.
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("sign", "old");
        params.put("e", "");
        params.put("c", "3");
        // md5("s" + "a=1&b=2" + "s"), computed by hand
        assertEquals("6ef013ed3bd09ccd5171c8796db57b12",
                Md5Signer.sign(params, "s", true, Collections.singletonList("c")));
    }
}
