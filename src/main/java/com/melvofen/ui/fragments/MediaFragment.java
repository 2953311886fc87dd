/*
 * Shows a user's media items in a grid. onStart attaches a reused adapter to the grid and, when no
 * request is set yet, starts a media request for the user reference. onRequestSuccess fills the
 * adapter and installs a click listener bound to that exact list. A failure only shows a toast and
 * leaves whatever the grid held.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.MediaRequest;
import com.melvofen.ui.adapters.MediaGridAdapter;

public final class MediaFragment extends UserReferenceFragment implements RequestListener<Item.List> {
    private MediaGridAdapter adapter;

    private GridView gridView;

    @Override
    public final void onResult(User user) { /* do nothing */ }

    public static MediaFragment newInstance(UserReference userReference) {
        MediaFragment fragment = new MediaFragment();
        fragment.getArguments().putBoolean("active", true);
        fragment.getArguments().putParcelable("userReference", userReference);
        return fragment;
    }

    public MediaFragment() {
        // Capacity 2 fits "active" and "userReference".
        setArguments(new Bundle(2));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);

        gridView = (GridView) view.findViewById(R.id.gridview_media);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The adapter is attached before the request starts and is reused on later starts, by a
        // recreated grid view too.
        if(adapter == null) {
            adapter = new MediaGridAdapter(getActivity());
        }
        if(gridView.getAdapter() == null) {
            gridView.setAdapter(adapter);
        }

        // A request starts only while currentRequest is null, so a later start does not send
        // another.
        if (currentRequest == null) {
            BaseRequest mediaRequest = new MediaRequest(getActivity(), userReference).noCache();
            mediaRequest.listener = this;
            startRequest(mediaRequest);
        }
        logStartupTime();
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(getActivity(), R.string.get_activities_failed_toast, Toast.LENGTH_SHORT).show();
    }


    @Override
    public final void onRequestSuccess(Item.List items) {
        adapter.setItems(items);
        // The listener is replaced on each success, so clicks open the list just loaded. Before
        // the first success the grid has no click listener.
        gridView.setOnItemClickListener(new MediaClickListener(this, items));
    }
}
