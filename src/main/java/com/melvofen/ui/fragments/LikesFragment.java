/*
 * Lists the likes on one item, which is passed in as an argument, and fetches them with a likes
 * request when the fragment starts. onCreate reads the item, onCreateView builds the list and
 * loading views, and onStart starts the request only if none is set yet. onRequestSuccess fills an
 * adapter created on first use and swaps the loading view for the list. A failure only shows a
 * toast and leaves the loading view up.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.model.items.related.Like;
import com.melvofen.robospice.retrofit.requests.LikesRequest;
import com.melvofen.ui.adapters.LikeAdapter;

public final class LikesFragment extends SpiceFragment implements RequestListener<Like.List> {

    private Item item;

    private LikeAdapter adapter;

    protected ListView listView;

    private View loadingView;

    public static LikesFragment newInstance(Item item) {
        LikesFragment fragment = new LikesFragment();
        fragment.getArguments().putParcelable("item", item);
        return fragment;
    }

    public LikesFragment() {
        // Capacity 1 fits the single "item" argument.
        setArguments(new Bundle(1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate so item is set before onStart builds the request.
        item = getArguments().getParcelable("item");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likes, container, false);

        listView = (ListView) view.findViewById(R.id.listview_likes);
        listView.setOnItemClickListener(new LikeClickListener(this));
        loadingView = view.findViewById(R.id.loading_layout);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A request starts only while currentRequest is null, so a restart does not send a second
        // one.
        if (currentRequest == null) {
            LikesRequest downloadLikesRequest = new LikesRequest(getActivity(), item);
            // A cached result up to one minute old may be used.
            downloadLikesRequest.cacheDuration = DurationInMillis.ONE_MINUTE;
            // Results come back through onRequestSuccess or onRequestFailure on this fragment.
            downloadLikesRequest.listener = this;
            startRequest(downloadLikesRequest);
        }
        logStartupTime();
    }

    @Override
    public final void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(getActivity(), R.string.get_likes_failed_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestSuccess(Like.List likes) {
        StringBuilder sb = new StringBuilder().append("Loaded likes ").append(likes.size());
        // The adapter outlives the view. It is created once and attached again when a recreated
        // list view has none.
        if(adapter == null) {
            adapter = new LikeAdapter(getActivity());
        }
        if(listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        adapter.replaceItems(likes);
        // The loading view is hidden only on success; after a failure it stays visible.
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
}
