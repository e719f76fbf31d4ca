/*
 * One callback that takes an image call's answer as a plain object.
 */
package com.bratalix.nat.media.image;

/**
 * Receives the result of an image call.
 */
public interface ModuleResultListener {
    void onResult(Object response);
}
