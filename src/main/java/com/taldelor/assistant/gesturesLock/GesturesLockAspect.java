/*
 * Singleton aspect whose instance is created in the static initializer. Any failure there is
 * stored in initError, and aspectOf then throws NoAspectBoundException carrying it.
 * recordUnlockTime reads the stored UNLOCK_TIME for the joined activity and the current time.
 */
package com.taldelor.assistant.gesturesLock;

import android.app.Activity;

import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

public class GesturesLockAspect {
    public static GesturesLockAspect instance = null;
    private static Throwable initError;

    public static GesturesLockAspect aspectOf() {
        if (instance != null) {
            return instance;
        }
        throw new NoAspectBoundException("com.taldelor.assistant.gesturesLock.GesturesLockAspect", initError);
    }

    private static void createInstance() {
        instance = new GesturesLockAspect();
    }

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }


    /**
     * The join point's target must be an Activity, or the cast throws ClassCastException.
     */
    public void recordUnlockTime(JoinPoint joinPoint) {
        PrefUtil.getLong(((Activity) joinPoint.getThis()).getApplicationContext(), "UNLOCK_TIME");
        System.currentTimeMillis();

    }

}
