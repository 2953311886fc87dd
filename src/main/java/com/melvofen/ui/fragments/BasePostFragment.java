/*
 * Shows one post with a likes header, its comments and a comment input, using a layout and item
 * view chosen by the subclass. onCreate reads the post from the "item" argument and derives the
 * two colours. onCreateView inflates getLayoutId(), adds the list headers and footers, and binds
 * createItemView() into post_root. onStart attaches the adapter, starts a fresh CommentsRequest
 * with this fragment as its listener, and draws the likes state without animation. Responses
 * return through onRequestSuccess to updateComments, which subclasses extend. addHeaders must run
 * before any updateLikes call, because it creates the views and drawables that updateLikes
 * changes.
 */
package com.melvofen.ui.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvofen.R;
import com.melvofen.holders.ItemHolder;
import com.melvofen.model.Reference;
import com.melvofen.model.items.Item;
import com.melvofen.model.items.related.Comment;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.CommentsRequest;
import com.melvofen.ui.adapters.CommentAdapter;
import com.melvofen.ui.views.BaseItemView;
import com.melvofen.ui.views.custom.TopFadingListView;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.ModelUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Registers itself as the listener of the comments request, so result is always expected to be a
 * Comment.List.
 */
public abstract class BasePostFragment extends UserDataFragment implements com.octo.android.robospice.request.listener.RequestListener {

    InputMethodManager inputMethodManager;
    protected Item item;
    protected TopFadingListView listView;

    protected EditText commentEditText;
    protected CommentAdapter adapter;
    protected ImageView avatarImageView;
    protected int authorColor;
    protected ImageView likesImageView;
    /**
     * Layer 0 is the grey outline heart and layer 1 is the filled heart in the author's colour;
     * updateLikes picks the layer.
     */
    protected TransitionDrawable likesTransitionDrawable;
    protected TextView countLikesTextView;
    protected Drawable likeOutlineDrawable;
    protected Drawable likeDrawable;
    protected int defaultColor;

    /**
     * Final so subclasses change updateComments instead. The isAdded check drops responses that
     * arrive after the fragment is detached, because updateComments and subclass overrides touch
     * views.
     */
    @Override
    public final void onRequestSuccess(final Object result) {
        Comment.List comments = (Comment.List) result;
        if (isAdded()) {
            updateComments(comments);
        }
    }

    @Override
    public void onResult(User user) {
        // The obtained User's medium avatar is shown beside the comment input.
        loadAvatar(user);
    }

    /**
     * Arguments must hold an "item" parcelable; if they don't, item is null and the getAuthor call
     * below throws.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        item = getArguments().getParcelable("item");
        // Colour tied to the post's author; it tints the filled heart and the likes count while
        // the user likes the post.
        authorColor = ModelUtils.getAvatarColor(item.getAuthor());
        defaultColor = getActivity().getResources().getColor(R.color.DefaultReferenceColor);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        listView = (TopFadingListView) view.findViewById(R.id.listview_comments);
        // Headers and footers are added here, before onStart calls setAdapter. Older platform
        // versions reject addHeaderView once an adapter is set.
        addHeaders(inflater);

        FrameLayout rootLayout = (FrameLayout) view.findViewById(R.id.post_root);
        BaseItemView itemView = createItemView(rootLayout);
        itemView.bind(item, com.squareup.picasso.Picasso.with(getActivity()));
        rootLayout.addView(itemView.view);

        return view;
    }

    protected void addHeaders(final LayoutInflater inflater) {
        View likesHeader = inflater.inflate(R.layout.post_item_header_likes, listView, false);
        countLikesTextView = (TextView) likesHeader.findViewById(R.id.countLikesTextView);
        countLikesTextView.setOnClickListener(new LikesClickListener(this));
        likesImageView = (ImageView) likesHeader.findViewById(R.id.imageView);
        likesImageView.setOnClickListener(new ItemActionListener(this, getActivity(), item));
        // mutate() gives each drawable its own state, so the colour filter doesn't tint other
        // users of the same resource.
        likeDrawable = getActivity().getResources().getDrawable(R.drawable.ic_like).mutate();
        likeDrawable.setColorFilter(authorColor, PorterDuff.Mode.SRC_ATOP);
        likeOutlineDrawable = getActivity().getResources().getDrawable(R.drawable.ic_like_outline).mutate();
        likeOutlineDrawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
        likesTransitionDrawable = new TransitionDrawable(new Drawable[]{likeOutlineDrawable, likeDrawable});
        likesImageView.setImageDrawable(likesTransitionDrawable);

        listView.addHeaderView(likesHeader);


        //Footer
        LinearLayout commentInputLayout = (LinearLayout) inflater.inflate(R.layout.post_publish_comment, listView, false);
        avatarImageView = (ImageView) commentInputLayout.findViewById(R.id.avatarImageView);
        commentEditText = (EditText) commentInputLayout.findViewById(R.id.editText);
        commentEditText.setOnEditorActionListener(new CommentEditorActionListener(this));
        listView.addFooterView(commentInputLayout);

        // Bottom spacer as tall as post_common_horizontal_margin; footer dividers are off so no
        // divider line shows above the footers.
        Space space = new Space(getActivity());
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelSize(R.dimen.post_common_horizontal_margin)));
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(space);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is created only once and kept across restarts. Only its contents are
        // replaced when comments arrive. A recreated list view gets the kept adapter.
        if (adapter == null) {
            adapter = new CommentAdapter(getActivity());
        }
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        // noCache makes every start reload comments from the server instead of showing a stored
        // list.
        BaseRequest request = new CommentsRequest(getActivity(), item).noCache();
        request.listener = this;
        startRequest(request);

        // Duration 0 jumps straight to the current liked or unliked state without an animated
        // transition.
        updateLikes(item.getLikes(), 0);

        logStartupTime();
    }

    @Override
    public final void onRequestFailure(final SpiceException e) {
        // On failure the adapter keeps whatever comments it already had.
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.get_comments_failed_toast, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadAvatar(User user) {
        loadImage(user.getAvatar().getMedium(), avatarImageView, R.drawable.ic_placeholder_avatar);
    }

    /**
     * Example: isMe true with count 3 shows layer 1 and colours the text authorColor; the count
     * goes in twice, once to pick the plural form and once as the format argument.
     */
    protected void updateLikes(Reference likes, int duration) {
        int color;
        if (likes.isMe()) {
            AppUtils.setTransitionLevel(likesTransitionDrawable, duration, 1);
            color = authorColor;
        } else {
            AppUtils.setTransitionLevel(likesTransitionDrawable, duration, 0);
            color = defaultColor;
        }
        countLikesTextView.setTextColor(color);
        countLikesTextView.setText(getResources().getQuantityString(R.plurals.likes, likes.getCount(), likes.getCount()));
    }

    protected void updateComments(Comment.List comments) {

        // Copies the response into a new list and swaps the adapter's whole contents; it doesn't
        // merge with the old items.
        adapter.replaceItems(com.google.common.collect.Lists.newArrayList(comments));
    }

    public void onEventMainThread(ItemHolder itemBroadcast) {
        // Matches by id, not by reference, so a broadcast carrying a different copy of this post
        // still triggers the refresh.
        if (item.getId().equals(itemBroadcast.item.getId())) {
            forceRefresh();
        }
    }

    /**
     * Builds the view that onCreateView binds to item and adds into the post_root FrameLayout.
     */
    protected abstract BaseItemView createItemView(ViewGroup parent);

    /**
     * The layout must contain a TopFadingListView with id listview_comments and a FrameLayout with
     * id post_root.
     */
    protected abstract int getLayoutId();
}
