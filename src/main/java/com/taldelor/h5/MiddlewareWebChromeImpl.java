/*
 * Adds nothing to the AgentWeb Chrome-client middleware base; every callback is inherited
 * unchanged.
 */
package com.taldelor.h5;

import com.just.agentweb.MiddlewareWebChromeBase;

public final class MiddlewareWebChromeImpl extends MiddlewareWebChromeBase {
}
