/*
 * RoboSpice service that runs the Retrofit requests. It hands the library the same static cache
 * manager that ApiSpiceManager reads directly. Its REST adapter uses an OkHttp client with
 * 30-second connect and read timeouts, a device-header interceptor and the Gson converter from
 * AppUtils. The two Retrofit interfaces are registered on creation.
 */
package com.melvofen.robospice.retrofit;

import android.app.Application;
import android.app.Notification;

import com.squareup.okhttp.OkHttpClient;
import com.octo.android.robospice.retrofit.RetrofitSpiceService;
import com.melvofen.auth.DeviceHeaderInterceptor;
import com.melvofen.utils.AppUtils;
import com.melvofen.robospice.retrofit.services.ProfileService;
import com.melvofen.robospice.retrofit.services.UsersService;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;

public class MelvofenSpiceService extends RetrofitSpiceService {
    @Override
    public com.octo.android.robospice.persistence.CacheManager createCacheManager(Application application) {
        // Returning the shared instance means the service's writes and the managers' synchronous
        // reads go through one persister.
        return ApiSpiceManager.getCacheManager(application);
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        String serverUrl = getServerUrl();
        Converter converter = getConverter();

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);

        return new RestAdapter.Builder()
            .setClient(new OkClient(okHttpClient) {
                // OkHttp 2.4+ refuses a POST or PUT without a body, which Retrofit 1.9 sends for calls
                // with no body parameter (likes, favourites, friend requests): they get an empty one.
                @Override
                public retrofit.client.Response execute(retrofit.client.Request request) throws java.io.IOException {
                    // Only POST and PUT requests without a body are rebuilt, keeping their method,
                    // URL and headers but adding a zero-length body with no mime type. Every other
                    // request passes through unchanged.
                    if (request.getBody() == null && ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod()))) {
                        request = new retrofit.client.Request(request.getMethod(), request.getUrl(), request.getHeaders(),
                                new retrofit.mime.TypedByteArray(null, new byte[0]));
                    }
                    return super.execute(request);
                }
            })
            .setEndpoint(serverUrl)
            .setRequestInterceptor(new DeviceHeaderInterceptor(this))
            .setConverter(converter);
    }

    @Override
    protected Converter createConverter() {
        return AppUtils.createGsonConverter();
    }

    @Override
    public void onCreate() {
        // The library's own setup runs first, before the interfaces are added.
        super.onCreate();

        //add retrofit services
        addRetrofitInterface(ProfileService.class);
        addRetrofitInterface(UsersService.class);
    }

    @Override
    protected String getServerUrl() {
        // The endpoint is whatever AppUtils.serverUrl returns for this default.
        return AppUtils.serverUrl("https://api.backend.example");
    }

    @Override
    public Notification createDefaultNotification() {
        return null;
    }
}
