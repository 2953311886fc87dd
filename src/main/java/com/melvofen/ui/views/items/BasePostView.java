/*
 * Base row for feed posts. initViews finds the shared header and footer widgets once, and bind
 * fills them from an Item each time the row is reused. onClick, registered on the footer and by
 * subclasses on their content, opens a detail activity chosen by item type. The author's avatar
 * colour becomes an accent used for the frame, the liked icon and the filled comment icon. Likes
 * are drawn as a two-layer cross-fade that updateLikes moves between the outline and accented
 * states; it is called from bind and from LikeReferenceListener.
 */
package com.melvofen.ui.views.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.ModelUtils;
import com.melvofen.model.Reference;
import com.melvofen.model.items.Item;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.ui.PostFriendActivity;
import com.melvofen.ui.PostImageActivity;
import com.melvofen.ui.PostStatusActivity;
import com.melvofen.ui.invite.ProfileClickListener;

public abstract class BasePostView extends BaseItemView<Item>
        implements  // define listeners for views triggers related
                    // to a list item
        View.OnClickListener {

    /**
     * Shared by every row and loaded from resources only once. Zero means not yet loaded, so a
     * resource colour of exactly zero would be fetched again on each initViews.
     */
    private static int defaultColor;

    private ImageView avatarView;

    private TextView ageView;

    private ImageView likeImageView;
    private TextView likesView;

    private ImageView commentsImageView;
    private TextView commentsView;

    private Drawable likeIcon;
    /**
     * Rebuilt on every bind because its accented layer depends on the author. updateLikes needs
     * bind to have run first so that this field is non-null.
     */
    private TransitionDrawable likeTransition;

    protected User currentUser;

    /**
     * Set on each bind from the author and read later by updateLikes, so a like toggled after bind
     * uses the current author's colour.
     */
    protected int accentColor;

    public BasePostView(Item item,
                        User currentUser,
                        Context context,
                        int layoutId,
                        ViewGroup parent) {
        super(item, context, layoutId, parent);
        this.currentUser = currentUser;

        // Listen when the user clicks on the avatar
        avatarView.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        final Intent intent;
        // video, avatar and image share the image detail screen, friend has its own screen, and
        // every other type falls back to the status screen.
        switch (item.getType()) {
            case video:
            case avatar: case image:
                intent = new Intent(context, PostImageActivity.class);
                break;
            case friend:
                intent = new Intent(context, PostFriendActivity.class);
                break;
            default:
                intent = new Intent(context, PostStatusActivity.class);
                break;
        }

        // Only the comments icon and the comment count ask the detail screen to focus the comment
        // box. Clicks on the likes text, the content or the play button open the screen normally.
        switch (view.getId()) {
            case R.id.footerCommentsImageView: case R.id.footerCommentsTextView:
                intent.putExtra("FOCUS_COMMENT", true);
                break;

            default:
                break;
        }

        intent.putExtra("ITEM", item);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        if (defaultColor == 0) {
            defaultColor = context.getResources().getColor(R.color.DefaultReferenceColor);
        }

        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        likeIcon = context.getResources().getDrawable(R.drawable.ic_like_outline)
                .mutate();
        likeIcon.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);

        View header = view.findViewById(R.id.list_item_header);

        avatarView = (ImageView) header.findViewById(R.id.headerImageView);
        ageView = (TextView) header.findViewById(R.id.headerAgeTextView);

        View footer = view.findViewById(R.id.list_item_footer);

        likeImageView = (ImageView) footer.findViewById(R.id.footerLikesImageView);
        likesView = (TextView) footer.findViewById(R.id.footerLikesTextView);
        likesView.setOnClickListener(this);

        commentsImageView = (ImageView) footer.findViewById(R.id.footerCommentsImageView);
        commentsImageView.setOnClickListener(this);
        commentsView = (TextView) footer.findViewById(R.id.footerCommentsTextView);
        commentsView.setOnClickListener(this);
    }

    @Override
    public void bind(Item item, Picasso imageLoader) {
        this.item = item;

        final UserReference author = item.getAuthor();

        final ProfileClickListener clickListener = ProfileClickListener.create(context, author);

        accentColor = ModelUtils.getAvatarColor(author);

        PaintDrawable accentShapeDrawable = new PaintDrawable(accentColor);
        // The frame's outer_shape layer is swapped for a plain shape in the accent colour before
        // the layer list becomes the row background.
        LayerDrawable layer = (LayerDrawable) context.getResources()
                .getDrawable(R.drawable.frame_layer_list);
        layer.setDrawableByLayerId(R.id.outer_shape, accentShapeDrawable);
        AppUtils.setViewBackground(view, layer);

        ModelUtils.loadAvatar(imageLoader, author)
                .into(avatarView, null);

        avatarView.setOnClickListener(clickListener);

        ageView.setText(DateUtils.getRelativeTimeSpanString(item.getCreated().getTime()));

        // This is layer 1 of the transition: the filled icon in the accent colour. Layer 0 is the
        // outline tinted with defaultColor in initViews.
        Drawable likeIconAccented = context.getResources().getDrawable(R.drawable.ic_like)
                .mutate();
        likeIconAccented.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        likeTransition = new TransitionDrawable(new Drawable[] {
                likeIcon,
                likeIconAccented });

        likeImageView.setImageDrawable(likeTransition);

        // The cast requires the context to be an Activity, or a ClassCastException is thrown. The
        // listener holds this row so its callbacks update these views.
        likeImageView.setOnClickListener(new LikeReferenceListener(this, (Activity) context, item));
        // Duration 0 makes a recycled row jump straight to the item's like state instead of
        // animating.
        updateLikes(item.getLikes(), 0);

        final Reference commentsReference = item.getComments();
        // isMe switches the comment icon to the filled version in accentColor. Otherwise the icon
        // is the outline in defaultColor.
        if (commentsReference.isMe()) {
            commentsImageView.setImageResource(R.drawable.ic_comment);
            commentsImageView.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            commentsView.setTextColor(accentColor);
        } else {
            commentsImageView.setImageResource(R.drawable.ic_comment_outline);
            commentsImageView.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP);
            commentsView.setTextColor(defaultColor);
        }
        commentsView.setText(String.valueOf(commentsReference.getCount()));
    }

    /**
     * Sets the like count, its colour and the icon's transition level from one Reference. For
     * example, a count of 3 with isMe true gives the text "3" in accentColor and level 1, the
     * accented layer. With isMe false the level is 0 and the colour is defaultColor. duration goes
     * straight to AppUtils.setTransitionLevel: 0 from bind and on unliking, 500 on liking.
     */
    void updateLikes(Reference likesReference, int duration) {
        // value color
        int valueColor;
        // level value for cross-fade transition
        int level;
        if (likesReference.isMe()) {
            level = 1;
            valueColor = accentColor;
        } else {
            level = 0;
            valueColor = defaultColor;
        }

        likesView.setTextColor(valueColor);

        AppUtils.setTransitionLevel(likeTransition, duration, level);

        likesView.setText(Integer.toString(likesReference.getCount()));
    }

}
