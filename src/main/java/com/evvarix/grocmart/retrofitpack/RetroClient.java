package com.evvarix.grocmart.retrofitpack;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the shop API. The base URL is read from the system property
 * "grocmart.api.url", with the production server as default; the client is built again when it changes.
 */
public class RetroClient {

    private static final String ROOT_URL = "https://shop.example/";

    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofitInstance() {
        String baseUrl = System.getProperty("grocmart.api.url", ROOT_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ApiInterface getApiService() {
        return getRetrofitInstance().create(ApiInterface.class);
    }
}
