/*
 * Common base for the app's Retrofit spice requests. It picks the token source from the Context,
 * builds the bearer header value, reacts to 401 responses, and holds cache settings and a listener
 * for the code that runs the request. Subclasses implement loadFromNetwork, and the framework
 * calls loadDataFromNetwork, which wraps it.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.melvofen.auth.ActivityAuthenticator;
import com.melvofen.auth.AuthTokenProvider;
import com.melvofen.robospice.retrofit.status.StatusException;

import java.io.FileNotFoundException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;

public abstract class BaseRequest<T, R> extends RetrofitSpiceRequest<T, R> {

    /**
     * Milliseconds a cached result stays valid. -1 marks the request as uncached; noCache sets
     * that value and getCacheKey checks it.
     */
    public long cacheDuration;

    public RequestListener<T> listener;

    /**
     * The cache key the request was given while it waits in ApiSpiceManager's queue.
     */
    public Object queuedCacheKey;

    private int asyncLevel = 3;

    protected AuthTokenProvider tokenStore;

    public BaseRequest(Context context, Class<T> clazz, Class<R> retrofitedInterfaceClass) {
        super(clazz, retrofitedInterfaceClass);
        // An Activity gets an ActivityAuthenticator and a Service gets a plain AuthTokenProvider.
        // Any other Context, such as an Application, is rejected, so requests must be built from
        // one of these two.
        if (context instanceof Activity) {
            tokenStore = new ActivityAuthenticator((Activity) context);
        }
        else if (context instanceof Service) {
            tokenStore = new AuthTokenProvider(context);
        }
        else {
            throw new IllegalStateException("Spice request created with an unsupported Context: " + context);
        }
    }

    @Override
    public final T loadDataFromNetwork() throws StatusException, FileNotFoundException, ConversionException {
        try {
            return loadFromNetwork();
        }
        catch (RetrofitError retrofitError) {
            Response response = retrofitError.getResponse();
            // A 401 invalidates the stored token. The error is rethrown in every case, and errors
            // without a response skip the invalidation.
            if (response != null && response.getStatus() == 401) {
                tokenStore.invalidateAuthToken();
            }
            throw retrofitError;
        }
    }

    public final String bearerToken() {
        return "Bearer " + tokenStore.getAuthToken();
    }

    public int getAsyncLevel() {
        return asyncLevel;
    }

    public void setAsyncLevel(int asyncLevel) {
        this.asyncLevel = asyncLevel;
    }

    public String getCacheKey() {
        // Subclasses that cache must override this. cacheDuration starts at 0, so a subclass that
        // neither overrides this nor calls noCache throws here, while a noCache request returns
        // null.
        if (cacheDuration != -1L) {
            throw new IllegalStateException("getCacheKey() not implemented!");
        }
        return null;
    }

    public final BaseRequest<T, R> noCache() {
        this.cacheDuration = -1;
        return this;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public RequestListener<T> getListener() {
        return listener;
    }

    protected abstract T loadFromNetwork() throws StatusException, FileNotFoundException, ConversionException;

}
