/*
 * A dialog for writing a status post with an optional image or video attached. onStart asks for
 * the current user, and onResult fills the header and attaches SendPostClickListener; until then
 * the send button stays dimmed and unclickable. The helper listeners in this package share the
 * package-visible fields statusEditText, sendButton, mediaUriFactory and chosenMedia. After
 * changing them, each re-runs StatusTextWatcher.afterTextChanged so the send button shows whether
 * there is text or media.
 */
package com.melvofen.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melvofen.R;
import com.melvofen.info.MediaChooserUriFactory;
import com.melvofen.info.UriWrapper;
import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.obtainers.Callback;
import com.melvofen.robospice.retrofit.obtainers.UserObtainer;
import com.melvofen.ui.InAppNotificationActivity;
import com.melvofen.ui.SpiceBaseActivity;
import com.melvofen.utils.ModelUtils;

public final class PostDialogFragment extends DialogFragment implements Callback {

	private ImageView headerImageView;

	private TextView headerNameTextView;
	EditText statusEditText;
	ImageButton sendButton;
	private ImageView mediaPreviewView;

	private ImageButton getPhotoButton;

	/**
	 * Non-null from the moment a chooser is opened until the media is cleared. It resolves the
	 * chooser result and is saved across recreation.
	 */
	MediaChooserUriFactory mediaUriFactory;
	/**
	 * The picked or captured media. When non-null it counts as content for sending, even with
	 * empty text.
	 */
	UriWrapper chosenMedia;

	@Override
	public void onResult(Object result) {
		User user = (User) result;
		headerNameTextView.setText(user.getName());
		Picasso.with(getActivity()).load(user.getAvatar().getMedium())
			.placeholder(R.drawable.ic_placeholder_avatar).into(headerImageView, null);
		sendButton.setOnClickListener(new SendPostClickListener(this, user));
		// setOnClickListener makes the button clickable again: the text watcher's rule applies.
		new StatusTextWatcher(this).afterTextChanged(statusEditText.getText());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be one of these two activity types, and any other host fails at attach
		// time.
		if (!(activity instanceof InAppNotificationActivity) && (!(activity instanceof SpiceBaseActivity))) {
			throw new IllegalStateException(
					"AbstractSpiceFragment has to be added to an AbstractSpiceActionBarActivity. "
							+ "Otherwise, we cannot guarantee that the SpiceManager will be started.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PostDialogFragment);
		
		// Restores the picker state saved in onSaveInstanceState, so a chooser result arriving
		// after recreation can still be resolved by the factory.
		if(savedInstanceState != null) {
			mediaUriFactory = savedInstanceState.getParcelable("mediaChooserUriFactory");
			chosenMedia = savedInstanceState.getParcelable("chosenMedia");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.post_dialog_fragment, container);

		headerNameTextView = (TextView) view.findViewById(R.id.headerNameTextView);
		headerImageView = (ImageView) view.findViewById(R.id.headerImageView);

		statusEditText = (EditText) view.findViewById(R.id.status);
		statusEditText.addTextChangedListener(new StatusTextWatcher(this));

		mediaPreviewView = (ImageView) view.findViewById(R.id.media_preview);

		final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(new StatusAnimationListener(this));
		final ImageButton removePreviewButton = (ImageButton) view.findViewById(R.id.remove_media_preview);
		removePreviewButton.setOnClickListener(new RemoveMediaClickListener(this, fadeOutAnimation));

		sendButton = (ImageButton) view.findViewById(R.id.button_send);
		// Starts dimmed and unclickable; onResult and the text watcher decide when it becomes
		// usable.
		sendButton.setClickable(false);
		sendButton.getBackground().setColorFilter(getResources().getColor(android.R.color.background_dark),
				PorterDuff.Mode.MULTIPLY);

		getPhotoButton = (ImageButton) view.findViewById(R.id.get_photo);
		getPhotoButton.setOnClickListener(new AttachMediaClickListener(this));
		
	    statusEditText.setOnFocusChangeListener(new StatusFocusChangeListener(this));
	    // Requesting focus triggers StatusFocusChangeListener, which queues the request to show
	    // the keyboard.
	    statusEditText.requestFocus();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The user is requested on every start, so onResult can run again and bind a fresh send
		// listener.
		ApiSpiceManager.getInstance(getActivity()).executeObtainer(new UserObtainer(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both keys are written only when a factory exists; otherwise onCreate restores nothing
		// and both fields stay null.
		if(mediaUriFactory != null) {
			outState.putParcelable("mediaChooserUriFactory", mediaUriFactory);
			outState.putParcelable("chosenMedia", chosenMedia);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the preview from chosenMedia each time the fragment resumes, including after
		// recreation.
		if(chosenMedia != null) {
			ModelUtils.loadUriImage(Picasso.with(getActivity()), chosenMedia).into(mediaPreviewView, null);
		}
	}
	
	/**
	 * Resets the picker so the next attach click opens a chooser again. Hiding the preview
	 * container is left to the callers.
	 */
	void clearMedia() {
		mediaPreviewView.setImageBitmap(null);
		mediaUriFactory = null;
		chosenMedia = null;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 1 is the one AttachMediaClickListener uses. Resolving the result needs
		// mediaUriFactory, which that click set or onCreate restored.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				chosenMedia = mediaUriFactory.resolveUriWrapper(data, getActivity().getContentResolver());
				getView().findViewById(R.id.media_preview_container).setVisibility(View.VISIBLE);
			} else {
				// A cancelled pick drops the factory as well, so the attach button works again.
				clearMedia();
			}
			// Re-checks the send button, since media may have just been added or removed.
			new StatusTextWatcher(this).afterTextChanged(statusEditText.getText());
		}
	}

}
