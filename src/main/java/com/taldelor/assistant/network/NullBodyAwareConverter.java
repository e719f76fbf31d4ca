/*
 * Wraps the next response-body converter. A body whose declared length is zero converts to null
 * and never reaches the delegate. Any other length, including -1 for unknown, goes to the delegate
 * unchanged.
 */
package com.taldelor.assistant.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class NullBodyAwareConverter implements Converter<ResponseBody, Object> {

	final NullBodyConverterFactory factory;
	final Converter delegate;

	NullBodyAwareConverter(NullBodyConverterFactory factory, Converter delegate) {
		this.factory = factory;
		this.delegate = delegate;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object convert(ResponseBody body) throws IOException {
		if (body.contentLength() == 0) return null;
		return delegate.convert(body);
	}
}
