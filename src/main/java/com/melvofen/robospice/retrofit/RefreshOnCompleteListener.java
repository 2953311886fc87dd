/*
 * Used by executeRequest. While a request with the same key is pending, its result or failure goes
 * to the request's own listener. When none is pending, the request is fetched fresh only if fetch
 * or fetchAll recorded a start time for its key.
 */
package com.melvofen.robospice.retrofit;

import com.melvofen.robospice.retrofit.requests.BaseRequest;

final class RefreshOnCompleteListener implements com.octo.android.robospice.request.listener.PendingRequestListener {

    final ApiSpiceManager manager;
    final BaseRequest request;

    RefreshOnCompleteListener(ApiSpiceManager manager, BaseRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void onRequestNotFound() {
        // Removing the record means one recorded start triggers at most one refetch.
        Long lastTime = ApiSpiceManager.lastRequestTimes.remove(request.getCacheKey());
        if (lastTime != null) {
            // Example: a start recorded 20 s ago gives a ttl of 20000, so only cache entries
            // written within those 20 s count as fresh.
            long ttl = System.currentTimeMillis() - lastTime;

            manager.fetchFresh(request, request.getCacheKey(), ttl, request.getListener());
        }
    }

    @Override
    public final void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
        request.getListener().onRequestFailure(exception);
    }

    @Override
    public final void onRequestSuccess(Object result) {
        request.getListener().onRequestSuccess(result);
    }
}
