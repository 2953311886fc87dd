/*
 * Shows one full list of friend requests, with subclasses supplying the request that fetches them
 * and the adapter that draws them. onCreateView finds the list and loading views. onStart, when
 * currentRequest is null, creates and attaches the adapter and starts the request with this
 * fragment as its listener. Success and failure both end in showList, which fills the adapter and
 * swaps the loading layout for the list. On failure a toast is shown first and the list is
 * emptied. An InvitationsChanged event forces a refresh only once currentRequest is set.
 */
package com.melvofen.ui.fragments.invitations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.melvofen.R;
import com.melvofen.holders.InvitationsChanged;
import com.melvofen.model.user.requests.FriendRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.ui.adapters.requests.RequestsBaseAdapter;
import com.melvofen.ui.fragments.BandwidthAwareFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;

public abstract class BaseInvitationsFragment extends BandwidthAwareFragment
        implements com.octo.android.robospice.request.listener.RequestListener<FriendRequest.List> {

    /**
     * Hidden by showList once a result or a failure arrives.
     */
    private View loadingLayout;
    protected ListView listView;
    /**
     * Created only in onStart while currentRequest is null, then kept for later starts.
     */
    protected RequestsBaseAdapter adapter;
    
    public BaseInvitationsFragment() {
        // Runs for every instance, before newInstance in subclasses writes the "active" flag into
        // the arguments.
        setArguments(new Bundle(1));
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invitations, container, false);
        
        listView = (ListView) v.findViewById(R.id.listview);
        loadingLayout = v.findViewById(R.id.loading_layout);
        
        return v;
    }
    
    protected abstract RequestsBaseAdapter createAdapter();
    
    protected abstract BaseRequest<FriendRequest.List, ?> createRequest();
    
    // sets up the list and starts loading unless a request is already there
    @Override
    public final void onStart() {
        super.onStart();
        // When currentRequest is already set, the adapter and request from the earlier start are
        // reused and nothing is reloaded.
        if (currentRequest == null) {
            adapter = createAdapter();
            listView.setAdapter(adapter);
            BaseRequest<FriendRequest.List, ?> request = createRequest();
            // The listener must be set before startRequest so the result reaches onRequestSuccess
            // or onRequestFailure.
            request.listener = this;
            startRequest(request);
        }
        // A recreated list view gets the kept adapter.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        logStartupTime();
    }
    
    private void showList(FriendRequest.List requests) {
        adapter.replaceItems(requests);
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onRequestSuccess(FriendRequest.List result) {
        showList(result);
    }
    
    @Override
    public final void onRequestFailure(SpiceException ex) {
        Toast.makeText(getActivity(), R.string.get_friends_failed_toast, Toast.LENGTH_SHORT).show();
        // An empty list still clears the adapter and hides the loading layout, so the screen does
        // not stay in the loading state.
        showList(new FriendRequest.List());
    }
    
    public void onEventMainThread(InvitationsChanged invitationsChanged) {
        // No refresh is triggered while currentRequest is null, that is, before onStart has
        // created the adapter and request.
        if (currentRequest != null) {
            forceRefresh();
        }
    }
}
