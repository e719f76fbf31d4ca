/*
 * Adds nothing to the AgentWeb web-client middleware base; every callback is inherited unchanged.
 */
package com.taldelor.h5;

import com.just.agentweb.MiddlewareWebClientBase;

public final class MiddlewareWebClientImpl extends MiddlewareWebClientBase {
}
