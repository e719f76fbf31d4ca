/*
 * Checks that PrefStore's queued writes can be read back by polling readAll until the last one
 * lands. It then checks that Session.getInstance reflects those values, and that LoginSession
 * reads and clears the LoginResult JSON cached under its class name.
 */
package com.taldelor.assistant.xsbasemodule.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.util.cache.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: queued preference writes, the Session loaded from them, the cached login. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndCacheTest {

    /**
     * Polls up to 250 times with a 20 ms sleep each, about five seconds, and never idles the main
     * looper, so the queued writes must complete on their own.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void queuedPrefWritesAreReadBackAndLoadedIntoSession() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PrefStore store = PrefStore.getInstance(ctx);
        // One write for each value type the store takes here: String, Boolean, Integer and Long.
        store.update(null, new PrefEntry<String, Object>(PrefStore.KEY_TOKEN, "tok"));
        store.update(null, new PrefEntry<String, Object>(PrefStore.KEY_REMEMBER_LOGIN, true));
        store.update(null, new PrefEntry<String, Object>(PrefStore.KEY_MESSAGE_RECEIVE, 2));
        store.update(null, new PrefEntry<String, Object>(PrefStore.KEY_LOGIN_COUNT, 3));
        store.update(null, new PrefEntry<String, Object>(PrefStore.KEY_TOKEN_EXPIRE_TIME, 99L));
        // Only the last queued key is awaited. The asserts after it pass only if writes are
        // applied in the order they were queued.
        await(() -> Long.valueOf(99L).equals(store.readAll().get(PrefStore.KEY_TOKEN_EXPIRE_TIME)));
        // The expected 3 is boxed as an Integer, so the stored count must read back as an Integer,
        // not a Long.
        assertEquals(3, store.readAll().get(PrefStore.KEY_LOGIN_COUNT));
        assertEquals("tok", store.readAll().get(PrefStore.KEY_TOKEN));
        assertEquals(2, store.readAll().get(PrefStore.KEY_MESSAGE_RECEIVE));

        // loaded by the time getInstance returns
        Session session = Session.getInstance(ctx);
        assertTrue(session.isLogin);
        assertEquals("tok", session.token);
        assertEquals(2, session.messageReceive);
    }

    @Test
    public void loginSessionReadsTheCachedLoginResultUntilCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric gives each test fresh preferences, so nothing is cached yet.
        assertFalse(LoginSession.isLoggedIn(ctx));
        PrefUtil.saveString(ctx, LoginResult.class.getName(),
                "{\"pin\":\"zhangsan\",\"accessToken\":\"t1\",\"tenantId\":\"1001\"}");
        assertTrue(LoginSession.isLoggedIn(ctx));
        assertEquals("zhangsan", LoginSession.getPin(ctx));
        assertEquals("1001", LoginSession.getTenantId(ctx));

        // After clearing, the access token is gone too, not only the logged-in flag.
        LoginSession.clear(ctx);
        assertFalse(LoginSession.isLoggedIn(ctx));
        assertNull(LoginSession.getAccessToken(ctx));
    }
}
