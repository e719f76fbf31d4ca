package com.taldelor.assistant.xsnetmodule.bean;

/**
 * Base of a service answer whose payload is of type T (subclasses name T, see ContractRoot).
 */
public class HttpResult<T> {
}
