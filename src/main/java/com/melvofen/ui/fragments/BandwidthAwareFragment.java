package com.melvofen.ui.fragments;

import android.content.Intent;

import com.melvofen.holders.BandwidthExceeded;
import com.melvofen.ui.BandwidthExceededActivity;

import de.greenrobot.event.EventBus;

/**
 * Base class for all fragments that need to react to bandwidth limit exceeded events.
 */
public abstract class BandwidthAwareFragment extends SpiceFragment {

    /**
     * Registers for bus events after the superclass step. onStop() unregisters before its superclass
     * step, so the pair stays symmetric.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(BandwidthExceeded bandwidthExceeded) {
        startActivity(new Intent(getActivity(), BandwidthExceededActivity.class));
    }
}
