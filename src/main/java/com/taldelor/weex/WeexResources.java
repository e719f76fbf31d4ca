/*
 * Exposes the exception layout's resource id as a plain constant for Weex host code.
 */
package com.taldelor.weex;

import com.taldelor.assistant.R;

/**
 * Layouts the Weex hosts use.
 */
public final class WeexResources {
    public static final int exception_layout = R.layout.exception_layout;
}
