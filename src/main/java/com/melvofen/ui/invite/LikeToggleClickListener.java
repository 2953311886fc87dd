/*
 * Toggles a like on an item and updates the UI before the server answers. On click it detaches
 * itself from the view and sends a like or unlike request with refresh requests for likes, stream
 * and activities, plus media for media items. It reports the new state through onLiked right away.
 * LikeCallback or UnlikeCallback reattaches the listener and, on failure, reports the reverted
 * state through onUnliked.
 */
package com.melvofen.ui.invite;

import android.app.Activity;
import android.view.View;

import com.melvofen.model.Reference;
import com.melvofen.model.items.Item;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.ActivitiesRequest;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.LikeRequest;
import com.melvofen.robospice.retrofit.requests.LikesRequest;
import com.melvofen.robospice.retrofit.requests.MediaRequest;
import com.melvofen.robospice.retrofit.requests.StreamRequest;
import com.melvofen.robospice.retrofit.requests.UnlikeRequest;
import com.melvofen.utils.ModelUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LikeToggleClickListener implements View.OnClickListener {
  /**
   * Weak reference that the callbacks also read for their toast context.
   */
  WeakReference<Activity> activityRef;
  
    /**
     * Package-private so the callbacks can revert its like state.
     */
    Item item;

    public LikeToggleClickListener(Activity activity, Item item) {
      activityRef = new WeakReference<Activity>(activity);
        this.item = item;
    }

    @Override
	public void onClick(View view) {
        if (activityRef.get() == null) {
            throw new IllegalStateException("Activity has been GC-ed. OnClick for likes cannot be performed.");
        }
        // Taps do nothing until a callback puts this listener back, so one view has at most one
        // request in flight.
        view.setOnClickListener(null);
        ApiSpiceManager spiceManager = ApiSpiceManager.getInstance(activityRef.get());
        List<BaseRequest> requests = new ArrayList<BaseRequest>();
        requests.add(new LikesRequest(activityRef.get(), item));
        requests.add(new StreamRequest(activityRef.get()));
        requests.add(new ActivitiesRequest(activityRef.get(), item.getAuthor()));
        // Media items add a fourth refresh request; other items send three.
        if (ModelUtils.isMedia(item)) {
            requests.add(new MediaRequest(activityRef.get(), item.getAuthor()));
        }
        BaseRequest[] refreshRequests = requests.toArray(new BaseRequest[requests.size()]);
        // isMe decides the direction: if the item is not liked by the current user a LikeRequest
        // is sent, otherwise an UnlikeRequest.
        if (!item.getLikes().isMe()){
            spiceManager.fetchAll(new LikeRequest(activityRef.get(), item),
                    new LikeCallback(this, view), refreshRequests);
            onLiked(ModelUtils.likeItem(item));
        } else {
            spiceManager.fetchAll(new UnlikeRequest(activityRef.get(), item),
                    new UnlikeCallback(this, view), refreshRequests);
            // Unliking also goes through onLiked, with the Reference from ModelUtils.unlikeItem;
            // onUnliked is called only by the callbacks on failure.
            onLiked(ModelUtils.unlikeItem(item));
        }
    }

    /** Called with the item's new like state as soon as the like is toggled. */
    public abstract void onLiked(Reference likes);
    /** Called with the item's restored like state when the like request fails. */
    public abstract void onUnliked(Reference likes);
}
