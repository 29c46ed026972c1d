/*
 * Lazily builds one Retrofit-backed RestService on the first request and returns that same
 * instance afterwards. Its OkHttp interceptor passes every outgoing URL through AppSettings.url
 * when the request is sent, so host overrides set as system properties still apply after the
 * service is built.
 */
package com.syralio.rest;

import com.syralio.pref.AppSettings;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one RestService. Requests are addressed to ApiUrls as written and sent to the host
 * that AppSettings points at.
 */
public class RestAdapter {

    private static RestService restService;

    /**
     * synchronized stops two threads that call at the same time from each building a client.
     */
    public static synchronized RestService getAdapter() {
        if (restService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // When syralio.api is set, a request under the API prefix keeps its
                            // path but moves to that host, and with no property set the URL passes
                            // through unchanged. HttpUrl.get throws if the rewritten text is not a
                            // valid URL.
                            HttpUrl url = HttpUrl.get(AppSettings.url(request.url().toString()));
                            // newBuilder keeps the method, headers and body and changes only the
                            // URL.
                            return chain.proceed(request.newBuilder().url(url).build());
                        }
                    })
                    .build();
            restService = new Retrofit.Builder()
                    .baseUrl(ApiUrls.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RestService.class);
        }
        return restService;
    }
}
