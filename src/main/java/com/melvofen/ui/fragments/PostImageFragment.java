/*
 * Shows an image or video post full screen, with a comments panel (common_post) over it and a
 * collapsed info bar (layout_collapsed) with author, text, age and like and comment counts. The
 * screen switches between three states: panel shown, bar shown, or neither. The listener classes
 * in this package move between them using the four Animation fields, which onCreateView creates
 * and binds to their end handlers. The bar has its own like icon and counts, so updateLikes and
 * updateComments extend the base methods to keep them in sync with the header.
 */
package com.melvofen.ui.fragments;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvofen.R;
import com.melvofen.model.Reference;
import com.melvofen.model.items.Item;
import com.melvofen.model.items.ItemType;
import com.melvofen.model.items.related.Comment;
import com.melvofen.ui.invite.VideoClickListener;
import com.melvofen.ui.views.BaseItemView;
import com.melvofen.ui.views.ItemImageView;
import com.melvofen.ui.views.custom.TouchImageView;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.ModelUtils;

public final class PostImageFragment extends BasePostFragment {

    /**
     * Package-private so the listener classes can start them; each animation keeps its listener,
     * so every use ends the same way.
     */
    Animation slideDownAnimation;
    Animation slideUpAnimation;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    /**
     * The bar's own like icon, separate from the base header's drawable and not tinted.
     */
    private TransitionDrawable likesDrawable;
    private TextView likesTextView;
    private TextView commentsTextView;
    private ImageView commentsImageView;

    public static PostImageFragment newInstance(final Item item) {
        PostImageFragment fragment = new PostImageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("item", item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_image;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // super builds the comments list, its headers and footers, and the item view inside
        // post_root before the image-specific views are looked up.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        TouchImageView imageView = (TouchImageView) view.findViewById(R.id.imageView);
        ImageButton playButton = (ImageButton) view.findViewById(R.id.play_button);

        final ViewGroup postLayout = (ViewGroup) view.findViewById(R.id.common_post);
        final ViewGroup collapsedLayout = (ViewGroup) view.findViewById(R.id.layout_collapsed);
        final View postRoot = view.findViewById(R.id.post_root);

        // The screen opens with post_root hidden; ExpandListener fades it back in.
        postRoot.setVisibility(View.INVISIBLE);

        ModelUtils.loadItemPhoto(com.squareup.picasso.Picasso.with(getActivity()), item).into(imageView, null);
        // A video post without video media leaves the play button at its layout default; non-video
        // posts hide it.
        if (ItemType.video.equals(item.getType())) {
            if (item.getMedia().getVideo() != null) {
                playButton.setOnClickListener(VideoClickListener.create(getActivity(), item));
                playButton.setVisibility(View.VISIBLE);
            }
        } else {
            playButton.setVisibility(View.INVISIBLE);
        }

        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_animation);
        slideDownAnimation.setAnimationListener(new SlideDownListener(this, postLayout, collapsedLayout));

        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_animation);
        slideUpAnimation.setAnimationListener(new SlideUpListener(this, collapsedLayout, postLayout));

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new FadeInListener(this, collapsedLayout));

        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this, collapsedLayout));

        // A tap on the image cycles through the three states; see PostToggleListener.
        imageView.setOnClickListener(new PostToggleListener(this, postLayout, postRoot, collapsedLayout));

        // Opening with FOCUS_COMMENT slides the comment list up at once. The host activity copies
        // it from the launching intent into the arguments.
        if (getArguments().getBoolean("FOCUS_COMMENT")) {
            postLayout.startAnimation(slideUpAnimation);
        }

        view.findViewById(R.id.collapse).setOnClickListener(new CollapseListener(this, postRoot, postLayout));
        view.findViewById(R.id.expand).setOnClickListener(new ExpandListener(this, postLayout, postRoot));

        ((TextView) collapsedLayout.findViewById(R.id.nameTextView)).setText(item.getAuthor().getName());
        ((TextView) collapsedLayout.findViewById(R.id.statusTextView)).setText(item.getText());
        ((TextView) collapsedLayout.findViewById(R.id.ageTextView)).setText(DateUtils.getRelativeTimeSpanString(item.getCreated().getTime()));
        likesTextView = ((TextView) collapsedLayout.findViewById(R.id.likesTextView));
        likesTextView.setText(String.valueOf(item.getLikes().getCount()));

        // Unlike the header hearts, these two are mutated but not tinted here.
        Drawable likeDrawable = getActivity().getResources().getDrawable(R.drawable.ic_like).mutate();
        Drawable likeOutlineDrawable = getActivity().getResources().getDrawable(R.drawable.ic_like_outline).mutate();
        likesDrawable = new TransitionDrawable(new Drawable[]{likeOutlineDrawable, likeDrawable});
        ImageView likesImage = ((ImageView) collapsedLayout.findViewById(R.id.likesImageView));
        likesImage.setImageDrawable(likesDrawable);
        likesImage.setOnClickListener(new PostImageLikeClickListener(this, getActivity(), item));

        commentsTextView = ((TextView) collapsedLayout.findViewById(R.id.commentsTextView));
        commentsTextView.setText(String.valueOf(item.getComments().getCount()));
        commentsImageView = ((ImageView) collapsedLayout.findViewById(R.id.commentsImageView));
        commentsImageView.setOnClickListener(new CommentsClickListener(this, postLayout));
        // The filled comment icon means isMe is set on the item's comments reference.
        if (item.getComments().isMe()) {
            commentsImageView.setImageResource(R.drawable.ic_comment);
        } else {
            commentsImageView.setImageResource(R.drawable.ic_comment_outline);
        }
        return view;
    }

    @Override
    protected BaseItemView createItemView(ViewGroup parent) {
        return new ItemImageView(item, getActivity(), parent);
    }


    /**
     * Example: a like callback passes 500, so both the header and bar hearts fade over that
     * duration; unlike and onStart pass 0, so they switch at once.
     */
    @Override
    protected void updateLikes(Reference likes, int duration) {
        super.updateLikes(likes, duration);
        if (likes.isMe()) {
            AppUtils.setTransitionLevel(likesDrawable, duration, 1);
        } else {
            AppUtils.setTransitionLevel(likesDrawable, duration, 0);
        }
        likesTextView.setText(String.valueOf(likes.getCount()));

    }

    @Override
    protected void updateComments(Comment.List comments) {
        // super replaces the adapter's contents first. Example: 4 comments loaded set the count to
        // 4 and the bar shows "4".
        super.updateComments(comments);
        // The item's count follows the loaded list; the count and icon are then read from item.getComments().
        item.getComments().setCount(comments.size());
        commentsTextView.setText(String.valueOf(item.getComments().getCount()));
        commentsImageView.setImageResource(item.getComments().isMe() ? R.drawable.ic_comment : R.drawable.ic_comment_outline);
    }

}
