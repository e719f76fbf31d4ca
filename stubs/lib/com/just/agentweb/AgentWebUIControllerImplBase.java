/*
 * Small working replacement for AgentWeb (com.just.agentweb; not served by any registry):
 * the type of a UI controller (the app passes none).
 */
package com.just.agentweb;

/**
 * Empty body here, unlike AgentWeb's class of this name, which carries the page's dialog and
 * prompt callbacks.
 */
public class AgentWebUIControllerImplBase {
}
