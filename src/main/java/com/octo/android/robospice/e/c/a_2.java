package com.octo.android.robospice.e.c;

import com.octo.android.robospice.request.SpiceRequest;

/**
 * Spice request that is performed via a retrofitted service interface.
 * 
 * @param <T> the type representing the result of the retrofitted object method
 *            call.
 * @param <R> the retrofitted interface used by this request.
 */
public abstract class a_2<T, R>
        extends SpiceRequest<T> {
    /**
     * Null until setService is called, so getService returns null before then.
     */
    private R b;
    private Class<R> a;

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
    public a_2(Class<T> clazz, Class<R> serviceClass) {
        super(clazz);
        // Kept for getRetrofitedInterfaceClass. Nothing ties the object given to setService to
        // this class.
        this.a = serviceClass;
    }

    // ///////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////

    public Class<R> getRetrofitedInterfaceClass() {
        return a;
    }

    public void setService(R service) {
        this.b = service;
    }

    /**
     * @return the interface representing the web service to be used by the web
     *         calls.
     */
    public R getService() {
        return b;
    }
}
