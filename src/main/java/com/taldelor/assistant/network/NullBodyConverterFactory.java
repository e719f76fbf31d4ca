/*
 * Returns a NullBodyAwareConverter for every response type. That converter delegates to whichever
 * converter factory is registered after this one on the same Retrofit instance.
 */
package com.taldelor.assistant.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class NullBodyConverterFactory extends Converter.Factory {

	@Override
	@SuppressWarnings("unchecked")
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
															Retrofit retrofit) {
		// Passing this as the skip-past factory makes Retrofit search only the factories added
		// after it, so it never finds itself again.
		Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
		return new NullBodyAwareConverter(this, delegate);
	}
}
