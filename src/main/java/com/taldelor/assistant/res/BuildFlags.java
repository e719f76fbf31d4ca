/*
 * Holds a single build-wide debug switch, set here to false as a boxed Boolean.
 */
package com.taldelor.assistant.res;

public final class BuildFlags {
    public static final Boolean debug = false;
}
