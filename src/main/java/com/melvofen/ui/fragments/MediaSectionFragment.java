/*
 * Shows a preview of a user's media: a clickable section with the first available large image or a
 * placeholder, plus a count. onStart starts the media request only when none is stored. It issues
 * a count request on every start, cached for one minute, and MediaCountListener writes that result
 * into countView. onRequestSuccess switches between image and placeholder, and onResult picks the
 * placeholder wording. A MediaChangedHolder event for the same user forces a refresh.
 */
package com.melvofen.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.holders.MediaChangedHolder;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.MediaRequest;
import com.melvofen.robospice.retrofit.user.FriendsCountRequest;
import com.melvofen.utils.ModelUtils;

/**
 * Shows the first media image and the media count, opens the media listing when clicked.
 */
public final class MediaSectionFragment extends UserReferenceFragment implements RequestListener {

    private ImageView mediaImageView;
    /**
     * Package-private so that MediaCountListener can set the count text.
     */
    TextView countView;
    private AppCompatTextView titleView;
    private AppCompatTextView placeholderView;

    /**
     * Sets an empty argument bundle so that getArguments() is non-null after construction and
     * arguments can be added before the fragment is attached.
     */
    public MediaSectionFragment() {
        Bundle args = new Bundle(1);
        // hand the argument bundle to the fragment
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_media, container, false);
        view.setClickable(true);
        view.setOnClickListener(new MediaSectionClickListener(this));

        mediaImageView = (ImageView) view.findViewById(R.id.imageView);
        countView = (TextView) view.findViewById(R.id.countTextView);
        // The count and the title both take the shown user's avatar color.
        countView.setTextColor(ModelUtils.getAvatarColor(userReference));

        titleView = (AppCompatTextView) view.findViewById(R.id.titleTextView);
        titleView.setTextColor(ModelUtils.getAvatarColor(userReference));

        placeholderView = (AppCompatTextView) view.findViewById(R.id.imagePlaceholder);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (currentRequest == null) {

            // only start loading the media if no request exists yet
            BaseRequest request = new MediaRequest(getActivity(), userReference);
            // Media may come from cache for up to one hour.
            request.cacheDuration = DurationInMillis.ONE_HOUR;
            request.listener = this;
            startRequest(request);
        }

        // Unlike the media, the count is requested on every start. It may be served from cache for
        // up to one minute under the request's own cache key.
        FriendsCountRequest countRequest = new FriendsCountRequest(getActivity(), userReference);
        ApiSpiceManager.getInstance(getActivity()).fetchWithCache(countRequest, countRequest.getCacheKey(),
                DurationInMillis.ONE_MINUTE, new MediaCountListener(this));
        super.logStartupTime();
    }

    /**
     * Show the first media image inline.
     */
    @Override
    public void onRequestSuccess(Object result) {
        Item.List images = (Item.List) result;
        // A non-empty list shows the image view and loads the first item that has an image. For
        // [video, image], the second item's large resize is loaded. If no item has an image, the
        // view stays visible without a load. An empty list shows the placeholder instead.
        if (images.size() > 0) {
            placeholderView.setVisibility(View.GONE);
            mediaImageView.setVisibility(View.VISIBLE);
            for (Item image : images) {
                if (image.getMedia().getImage() != null) {
                    loadImage(image.getMedia().getImage().getResize().getLarge(), mediaImageView, 0);
                    break;
                }
            }
        } else {
            mediaImageView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(User user) {
        // The own-profile wording is chosen when the delivered user equals the shown reference.
        placeholderView.setText(user.equals(userReference)
                ? R.string.placeholder_no_media_me
                : R.string.placeholder_no_media);
    }

    /**
     * Reloads the media when an event for the shown user arrives.
     */
    public void onEventMainThread(MediaChangedHolder event) {
        // An event for another user, or one that arrives before any media request is stored, is
        // ignored.
        if(currentRequest == null || !event.reference.equals(userReference)) {
            return;
        }
        forceRefresh();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // noop
    }

}
