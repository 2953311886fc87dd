/*
 * Shows friend suggestions as a list section built on RestListFragment. The overridden hooks
 * supply the adapter, a titled header, no footer and a suggestions request whose listener is this
 * fragment. onItemsLoaded hands results to the base class only when there are some and the
 * fragment still has a view.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvofen.R;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.SuggestionsRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.adapters.BaseEntityAdapter;
import com.melvofen.ui.adapters.UserReferenceAdapter;

import java.util.List;

public final class FriendSuggestionsFragment extends RestListFragment {

    public static FriendSuggestionsFragment newInstance(boolean active) {
        FriendSuggestionsFragment fragment = new FriendSuggestionsFragment();
        fragment.getArguments().putBoolean("active", active);
        return fragment;
    }

    public FriendSuggestionsFragment() {
        super(3, R.layout.fragment_friends_suggestions, R.id.layout_friends_suggestions, R.id.loading_layout);
        // Capacity 1 fits the single "active" argument from newInstance.
        setArguments(new Bundle(1));
    }

    @Override
    public final BaseEntityAdapter<UserReference> createAdapter() {
        // The host activity must be an InAppNotificationActivity, or this cast throws.
        return new UserReferenceAdapter((InAppNotificationActivity) getActivity());
    }

    @Override
    public final View inflateHeader(LayoutInflater inflater, ViewGroup container) {
        AppCompatTextView headerView = (AppCompatTextView) inflater.inflate(R.layout.view_section_header_main, container, false);
        headerView.setText(R.string.title_fragment_friends_suggestions);
        return headerView;
    }

    @Override
    public final View inflateFooter(LayoutInflater inflater, ViewGroup container, boolean showMoreButton) {
        // Returning null means no footer view, whatever showMoreButton says.
        return null;
    }

    @Override
    public final void startLoading() {
        BaseRequest suggestionsRequest = new SuggestionsRequest(getActivity()).noCache();
        // Results come back to this fragment through onItemsLoaded.
        suggestionsRequest.listener = this;
        startRequest(suggestionsRequest);
    }

    @Override
    public final void onItemsLoaded(List data) {
        // An empty result leaves the section as it was. A result that arrives after the view is
        // gone is dropped, so the base class is not asked to fill a missing view.
        if (data.size() > 0 && getView() != null) {
            super.onItemsLoaded(data);
        }
    }
}
