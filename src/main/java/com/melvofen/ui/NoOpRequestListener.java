/*
 * Request listener for ProfileConfigurationFragment whose success and failure callbacks both have
 * empty bodies, so the outcome of any request given it is dropped.
 */
package com.melvofen.ui;

final class NoOpRequestListener implements com.octo.android.robospice.request.listener.RequestListener {
    final ProfileConfigurationFragment fragment;

    NoOpRequestListener(ProfileConfigurationFragment profileConfigurationFragment) {
        this.fragment = profileConfigurationFragment;
    }

    @Override
    public final void onRequestSuccess(Object result) {

    }

    @Override
    public final void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException spiceException) {

    }
}
