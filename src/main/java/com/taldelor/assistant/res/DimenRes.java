/*
 * Two dimension ids copied from R.dimen, usable wherever the R fields are.
 */
package com.taldelor.assistant.res;

/**
 * Mirrors R.dimen under the same names. Each field copies the generated value.
 */
public final class DimenRes {
    public static final int sp_11 = com.taldelor.assistant.R.dimen.sp_11;
    public static final int sp_13 = com.taldelor.assistant.R.dimen.sp_13;
}
