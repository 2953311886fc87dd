package com.melvofen.ui.fragments;

import android.content.Intent;

import com.melvofen.holders.PlaceholderHolder;
import com.melvofen.ui.BandwidthExceededActivity;

import event.bus.core.EventBus;

/**
 * Base class for all fragments that need to react to bandwidth limit exceeded events.
 */
public abstract class BandwidthAwareFragment extends SpiceFragment {

    /**
     * Registers for bus events after the superclass step. c() unregisters before its superclass
     * step, so the pair stays symmetric.
     */
    @Override
    public void b() {
        super.b();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void c() {
        EventBus.getDefault().unregister(this);
        super.c();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PlaceholderHolder placeholderHolder) {
        startActivity(new Intent(D, BandwidthExceededActivity.class));
    }
}
