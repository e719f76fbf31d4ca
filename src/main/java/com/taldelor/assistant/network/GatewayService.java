/*
 * Retrofit endpoint that URL-encodes the field map into the request body and leaves the answer as
 * untyped JSON, so each caller parses it itself.
 */
package com.taldelor.assistant.network;

import com.google.gson.JsonElement;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The service gateway: one form POST per API call (AssistantDataProvider builds the fields).
 */
public interface GatewayService {
    @FormUrlEncoded
    @POST("api")
    Observable<JsonElement> call(@FieldMap Map<String, String> fields);
}
