/*
 * Refresh callback that SpiceFragment picks up from a parent fragment that implements it.
 */
package com.melvofen.ui.fragments;

public interface FragmentCallback {

    public void onRefresh();
}
