/*
 * Shows a text status post. It uses the status layout and a StatusItemView in post_root, and
 * paints the whole root in the author's colour. A blank View is added as the first header, ahead
 * of the base class's likes header.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvofen.R;
import com.melvofen.model.items.Item;
import com.melvofen.ui.views.BaseItemView;
import com.melvofen.ui.views.StatusItemView;

public final class PostStatusFragment extends BasePostFragment {

    public static PostStatusFragment newInstance(Item item) {
        PostStatusFragment fragment = new PostStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setBackgroundColor(authorColor);
        return rootView;
    }

    @Override
    protected void addHeaders(LayoutInflater inflater) {
        // Added before super.addHeaders, so the likes header becomes the second header.
        listView.addHeaderView(new View(getActivity()));
        super.addHeaders(inflater);
    }

    @Override
    protected BaseItemView createItemView(ViewGroup parent) {
        return new StatusItemView(item, getActivity(), parent);
    }

}
