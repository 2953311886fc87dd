package com.melvofen.ui;

/**
 * Ignores both the result and any failure of the request it is given to.
 */
final class NoOpRequestListener implements com.octo.android.robospice.e.a.c_2 {
    final ProfileConfigurationFragment f;

    NoOpRequestListener(ProfileConfigurationFragment profileConfigurationFragment) {
        this.f = profileConfigurationFragment;
    }

    @Override
    public final void a(Object result) {

    }

    @Override
    public final void a(com.octo.android.robospice.c.a.e spiceException) {

    }
}
