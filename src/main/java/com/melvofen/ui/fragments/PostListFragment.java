/*
 * Lists the post stream and offers a visible new-post button. Every load builds an uncached
 * StreamRequest with this fragment as the listener. The first load executes it, and later loads,
 * including those triggered by any Holder event on the main thread, force a refresh. After items
 * arrive, an empty list shows a view that is inflated from a stub once and afterwards only shown
 * or hidden.
 */
package com.melvofen.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.melvofen.R;
import com.melvofen.holders.Holder;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.StreamRequest;

/**
 * Shows the post stream with a button for new posts.
 */
public final class PostListFragment extends ItemListFragment {

    /**
     * Obtained in onCreate, where the host window's soft keyboard is also set to stay hidden.
     */
    protected InputMethodManager inputMethodManager;
    private ViewStub emptyStub;
    private View emptyView;

    /**
     * Creates this fragment for a given user reference.
     *
     * @param userReference a reference to a melvofen user
     * @return a new post list fragment
     */
    public static PostListFragment newInstance(UserReference userReference) {
        PostListFragment fragment = new PostListFragment();
        // Stores the reference in the argument bundle, which must already exist once the fragment
        // has been constructed.
        fragment.getArguments().putParcelable("userReference", userReference);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init input method manager
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init and return content layout
        FrameLayout view = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        // The view from the superclass is cast to FrameLayout and must contain this button and the
        // empty stub.
        ImageButton newButton = (ImageButton) view.findViewById(R.id.button_new_post);
        newButton.setVisibility(View.VISIBLE);
        newButton.setOnClickListener(new NewPostClickListener(this));

        emptyStub = (ViewStub) view.findViewById(R.id.stub_empty);
        return view;
    }


    /**
     * Reloads the posts.
     */
    public void onEventMainThread(Holder ev) {
        loadItems(false);
    }

    /**
     * Load posts from server.
     */
    @Override
    protected void loadItems(boolean firstLoad) {
        BaseRequest request = new StreamRequest(getActivity()).noCache();
        request.listener = this;
        currentRequest = request;
        // When firstLoad is true the stored request is executed; when it is false the load goes
        // through forceRefresh, which is also the path a Holder event takes.
        if (firstLoad) {
            executeRequest();
        } else {
            forceRefresh();
        }
    }

    @Override
    protected void onItemsLoaded(Item.List items) {
        super.onItemsLoaded(items);

        // A ViewStub can be inflated only once, so the inflated view is kept and later only shown
        // or hidden. A non-empty list hides it if it exists.
        if (items.isEmpty()) {
            if(emptyView == null) {
                emptyView = emptyStub.inflate();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }

    }

}
