/*
 * Shows a user's profile header and the actions that fit the current relationship to that user.
 * onStart binds only once. A reference that is already a full User is bound directly. Any other
 * reference first shows its avatar, name and color and then fetches the profile, and on success
 * the age, about text and gender are bound. onResult chooses between the own profile, with an edit
 * button and an incomplete-profile notice, and another user's profile, with friend, request or
 * invite controls inflated once from a stub. bindUser updates the notice's visibility only if
 * onResult has already inflated it.
 */
package com.melvofen.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.melvofen.R;
import com.melvofen.model.user.FriendPendingType;
import com.melvofen.model.user.User;
import com.melvofen.model.user.UserReference;
import com.melvofen.robospice.retrofit.requests.BaseRequest;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.MainActivity;
import com.melvofen.ui.invite.ConversationLauncher;
import com.melvofen.ui.invite.ImageClickListener;
import com.melvofen.ui.invite.FavoriteClickListener;
import com.melvofen.ui.invite.SendFriendRequestClickListener;
import com.melvofen.utils.ModelUtils;

public final class UserProfileFragment extends UserReferenceFragment implements RequestListener {

    ImageView avatarImageView;
    TextView nameTextView;
    TextView ageTextView;
    TextView aboutTextView;
    ImageView genderImageView;
    /**
     * Inflated at most once, in onResult; detailsLayout stays null until then and prevents a
     * second inflation.
     */
    ViewStub detailsStub;
    AppCompatTextView contentHeader;
    ImageButton editProfileButton;
    /**
     * Inflated at most once, for the own profile; afterwards incompleteView is non-null and is the
     * view that bindUser shows or hides.
     */
    ViewStub incompleteStub;

    View incompleteView;
    LinearLayout detailsLayout;

    /**
     * Sets an empty bundle so that getArguments() is non-null after construction and arguments can
     * be added to it.
     */
    public UserProfileFragment() {
        Bundle args = new Bundle(1);
        // hand the argument bundle to the fragment
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_me, container, false);
        avatarImageView = (ImageView) view.findViewById(R.id.imageView);
        nameTextView = (TextView) view.findViewById(R.id.textView);
        ageTextView = (TextView) view.findViewById(R.id.textViewDate);
        aboutTextView = (TextView) view.findViewById(R.id.textViewAboutContents);
        genderImageView = (ImageView) view.findViewById(R.id.imageViewGender);
        detailsStub = (ViewStub) view.findViewById(R.id.stub_details);
        contentHeader = (AppCompatTextView) view.findViewById(R.id.contentHeader);
        editProfileButton = (ImageButton) view.findViewById(R.id.button_edit_profile);
        incompleteStub = (ViewStub) view.findViewById(R.id.stub_incomplete);

        // The name is made visible only inside MainActivity; other hosts keep the layout's own
        // visibility for it.
        if (getActivity() instanceof MainActivity) {
            nameTextView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing is rebound or refetched once a request is stored. Later calls of onStart() are no-ops
        // here.
        if (currentRequest == null) {
            // For a reference that is already a User, the stored request is never executed, and
            // bindUser fills the full profile right away.
            BaseRequest request = new ProfileRequest(getActivity(), this.userReference).noCache();
            request.listener = this;
            currentRequest = request;

            boolean hasExistingUserReference = userReference instanceof User;
            if (hasExistingUserReference) {
                bindUser((User) userReference);
            } else {
                // A bare reference shows its avatar, name and color at once; the fetched User
                // fills in the rest through onRequestSuccess.
                bindReference(userReference);
                executeRequest();
            }
        }
    }

    private void bindReference(UserReference reference) {
        View view = getView();
        // getView() is null before onCreateView returns, so this method can run only from onStart
        // or later.
        if (view == null) {
            throw new IllegalArgumentException("Fragment root view must not be null. Call this method at least on" +
                    "Start().");
        }

        ModelUtils.loadLargeAvatar(com.squareup.picasso.Picasso.with(getActivity()), reference).into(avatarImageView, null);
        // Only an avatar with a large image gets the ImageClickListener.
        if(reference.getAvatar().getLarge() != null) {
            avatarImageView.setOnClickListener(ImageClickListener.forUser(getActivity(), reference));
        }

        nameTextView.setText(reference.getName());      // set name
        view.setBackgroundColor(ModelUtils.getAvatarColor(reference)); // use avatar color as background
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // A failed fetch leaves the reference-level header in place and shows a short toast.
        Toast.makeText(getActivity(), R.string.get_profile_failed_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(Object result) {
        User user = (User) result;
        bindUser(user);
    }

    @Override
    public void onResult(User user) {

        if (user.equals(userReference)) { // user is "me"
            contentHeader.setText(R.string.title_content_me);

            if (editProfileButton.getVisibility() != View.VISIBLE) { // don't bind again on new requests
                editProfileButton.setVisibility(View.VISIBLE);
                // Layer 1 of the edit icon is tinted with the avatar color using SRC_ATOP, which
                // keeps the layer's shape and replaces its color.
                LayerDrawable drawable = (LayerDrawable) getResources().getDrawable(R.drawable.ic_profile_edit_layer);
                drawable.getDrawable(1).setColorFilter(ModelUtils.getAvatarColor(userReference), PorterDuff.Mode.SRC_ATOP);
                editProfileButton.setImageDrawable(drawable);
                editProfileButton.setOnClickListener(new EditProfileClickListener(this));
            }

            // inflate and show incomplete profile view
            if (incompleteView == null) {
                // ViewStub.inflate works only once, so the inflated notice is kept and reused on
                // later results.
                incompleteView = incompleteStub.inflate();
            }

        } else { // show actions for other
            contentHeader.setText(R.string.title_content_other);

            // The controls are chosen from userReference's relationship, not from the delivered
            // user, and only on the first result, because detailsLayout is non-null after that.
            // The checks run in order: friend, received request, sent request, otherwise invite.
            // For example, a non-friend whose pending type is request_sent gets the outgoing
            // layout with a cancel button.
            if (detailsLayout == null) {

                // show invite/accept/cancel etc. depending on current relationship
                if (userReference.getUserRelationship().isFriend()) {

                    // show friend controls
                    detailsStub.setLayoutResource(R.layout.section_me_friend);
                    detailsLayout = (LinearLayout) detailsStub.inflate();

                    detailsLayout.findViewById(R.id.sendMessageButton)
                            .setOnClickListener(ConversationLauncher.create(getActivity(), userReference));

                    // bind to favorite button
                    ImageButton likeButton = (ImageButton) detailsLayout.findViewById(R.id.favoriteButton);
                    // The button's drawable must be a TransitionDrawable for this cast to succeed.
                    if(userReference.getUserRelationship().isFavourite()) {

                        // show filled favorite icon instead of transition
                        ((TransitionDrawable)likeButton.getDrawable()).startTransition(0);
                    }
                    likeButton.setOnClickListener(FavoriteClickListener.create(likeButton, getActivity(), userReference));

                } else if (userReference.getUserRelationship().getFriendPendingType() == FriendPendingType.request_received) {
                    // we received a request, accept or ignore
                    detailsStub.setLayoutResource(R.layout.section_me_friend_incoming);
                    detailsLayout = (LinearLayout) detailsStub.inflate();

                    // Accept and refuse each run their inherited action and then finish the
                    // hosting activity.
                    detailsLayout.findViewById(R.id.acceptButton).setOnClickListener(new AcceptRequestListener(this, getActivity(), userReference));
                    detailsLayout.findViewById(R.id.refuseButton).setOnClickListener(new RefuseRequestListener(this, getActivity(), userReference));

                } else if (userReference.getUserRelationship().getFriendPendingType() == FriendPendingType.request_sent) {
                    // we sent a request, try to cancel
                    detailsStub.setLayoutResource(R.layout.section_me_friend_outgoing);
                    detailsLayout = (LinearLayout) detailsStub.inflate();
                    // Cancel likewise finishes the hosting activity after its action.
                    detailsLayout.findViewById(R.id.cancelButton).setOnClickListener(new CancelRequestListener(this, getActivity(), userReference));

                } else {

                    // show an invite button
                    detailsStub.setLayoutResource(R.layout.section_me_non_friend);
                    detailsLayout = (LinearLayout) detailsStub.inflate();
                    // The host activity must be an InAppNotificationActivity here, or the cast throws.
                    detailsLayout.findViewById(R.id.inviteButton).setOnClickListener(SendFriendRequestClickListener.create((InAppNotificationActivity) getActivity(), userReference));
                }
            }
        }
    }

    private void bindUser(User user) {
        bindReference(user);

        // set age/date, hide view on missing content
        boolean dateCompleted;
        // An age of -1 is treated as unknown, and the text is then cleared and hidden. For an age
        // of 30, the plural form for 30 is chosen and 30 is also its format argument.
        int age = ModelUtils.getAge(user.getBirthday());
        if (age != -1) {
            ageTextView.setVisibility(View.VISIBLE);
            ageTextView.setText(getResources().getQuantityString(R.plurals.yearsAge, age, age));
            dateCompleted = true;
        } else {
            ageTextView.setVisibility(View.GONE);
            ageTextView.setText(null);
            dateCompleted = false;
        }

        // set about text, hide view on missing content
        boolean aboutCompleted;
        // About text that is blank, including whitespace only, counts as missing.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(user.getAbout())) {
            aboutTextView.setVisibility(View.VISIBLE);
            aboutTextView.setText(user.getAbout());
            aboutCompleted = true;
        } else {
            aboutTextView.setVisibility(View.GONE);
            aboutTextView.setText(null);
            aboutCompleted = false;
        }

        // set gender, show view only if a gender is known
        boolean genderCompleted;
        String sex = user.getSex();
        int genderRes = 0;
        // Only the exact strings "male" and "female" map to an icon; any other value, null
        // included, leaves genderRes at 0.
        if ("male".equals(sex)) {
            genderRes = R.drawable.ic_profile_gender_male;
        } else if ("female".equals(sex)) {
            genderRes = R.drawable.ic_profile_gender_female;
        }
        // Visibility is changed only when a gender icon exists; for 0 the image view keeps its
        // current visibility.
        genderImageView.setImageResource(genderRes);
        if (genderRes > 0) {
            genderImageView.setVisibility(View.VISIBLE);
            genderCompleted = true;
        } else {
            genderCompleted = false;
        }

        // The notice exists only after onResult has run for the own profile. Any one missing part
        // keeps it visible: with age and gender known but blank about text it shows, and with all
        // three present it is hidden.
        if (incompleteView != null) {
            // if one of the dismissible parts is still missing, do not hide the profile completeness view
            boolean empty = !dateCompleted || !aboutCompleted || !genderCompleted;
            incompleteView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

}
