package com.octo.android.robospice.e.c;

import com.octo.android.robospice.request.SpiceRequest;

/**
 * Spice request that is performed via a retrofitted service interface.
 * 
 * @param <T> the type representing the result of the retrofitted object method
 *            call.
 * @param <R> the retrofitted interface used by this request.
 */
public abstract class RetrofitSpiceRequest<T, R>
        extends SpiceRequest<T> {
    /**
     * Null until setService is called, so getService returns null before then.
     */
    private R service;
    private Class<R> retrofitedInterfaceClass;

    // ///////////////////////////////////////////////////////
    // Constructors
    // ///////////////////////////////////////////////////////

    /**
     * @param clazz
     *            class of the data returned by executing the request.
     * @param serviceClass
     *            the interface of the retrofitted web service used to execute
     *            this request.
     */
    public RetrofitSpiceRequest(Class<T> clazz, Class<R> serviceClass) {
        super(clazz);
        // Kept for getRetrofitedInterfaceClass. Nothing ties the object given to setService to
        // this class.
        this.retrofitedInterfaceClass = serviceClass;
    }

    // ///////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////

    public Class<R> getRetrofitedInterfaceClass() {
        return retrofitedInterfaceClass;
    }

    public void setService(R service) {
        this.service = service;
    }

    /**
     * @return the interface representing the web service to be used by the web
     *         calls.
     */
    public R getService() {
        return service;
    }
}
