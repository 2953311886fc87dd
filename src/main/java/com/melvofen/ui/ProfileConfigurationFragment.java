/*
 * Editable profile form fed by two independent loads: the user arrives through onResult and the
 * colour backgrounds through ColorsLoadListener, started in onStart. applySelectedColor runs after
 * each load and acts only once both are present. Choosing an avatar runs from AvatarClickListener
 * through onActivityResult to loadAvatar, with the chooser factory and chosen media saved across
 * recreation. The birthday is set from the date picker through onDateSet.
 */
package com.melvofen.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.melvofen.R;
import com.melvofen.info.MediaChooserUriFactory;
import com.melvofen.info.UriWrapper;
import com.melvofen.model.user.User;
import com.melvofen.model.user.properties.AllProfileProperties;
import com.melvofen.model.user.properties.BackgroundProperty;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.obtainers.ProfilePropertiesObtainer;
import com.melvofen.ui.fragments.UserDataFragment;
import com.melvofen.utils.ModelUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Fragment to display the editable form to configure profile attributes (such as name, avatar and more).
 */
public final class ProfileConfigurationFragment extends UserDataFragment implements DatePickerDialog.OnDateSetListener {

    TableLayout colorsTable;
    /**
     * The swatch currently at drawable level 1; ColorClickListener resets the previous one before
     * replacing it.
     */
    ImageView selectedColorView;
    LinearLayout colorsBackgroundLayout;
    ImageView[] colorViews;
    ImageView avatarView;
    EditText nameEditText;
    EditText aboutEditText;
    TextView birthdayTextView;
    Calendar birthday;
    Spinner genderSpinner;
    ArrayAdapter<CharSequence> genderAdapter;

    /**
     * Set by the avatar click before the chooser starts and needed by onActivityResult to resolve
     * the chosen image; it is reset to null on failure or cancel.
     */
    MediaChooserUriFactory mediaChooserUriFactory;
    /**
     * When set, the picked local image is shown instead of the server avatar.
     */
    UriWrapper chosenMedia;
    User user;
    AllProfileProperties profileProperties;

    @Override
    public final void onResult(User result) {
        user = result;

        // A pick made before the user loaded, or restored after recreation, wins over the server
        // avatar so it is not overwritten.
        if (chosenMedia != null) {
            loadAvatar();
        } else {
            loadImage(user.getAvatar().getLarge(), avatarView, R.drawable.ic_placeholder_add_avatar);
        }
        nameEditText.setText(user.getName());
        aboutEditText.setText(user.getAbout());
        birthday = ModelUtils.parseBirthdayCalendar(user.getBirthday());
        updateBirthdayText();
        // Only the exact values male and female move the spinner; any other value leaves its
        // current selection.
        if ("male".equals(user.getSex()) ) {
            genderSpinner.setSelection(genderAdapter.getPosition(getString(R.string.label_gender_male)));
        } else if ("female".equals(user.getSex())) {
            genderSpinner.setSelection(genderAdapter.getPosition(getString(R.string.label_gender_female)));
        }
        applySelectedColor();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the chooser state saved in onSaveInstanceState, so a pick that completes after
        // recreation can still be resolved.
        if (savedInstanceState != null) {
            mediaChooserUriFactory = savedInstanceState.getParcelable("mediaChooserUriFactory");
            chosenMedia = savedInstanceState.getParcelable("chosenMedia");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_configuration, container, false);
        avatarView = (ImageView) view.findViewById(R.id.imageViewAvatar);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        nameEditText = (EditText) view.findViewById(R.id.editTextName);
        aboutEditText = (EditText) view.findViewById(R.id.editTextAbout);
        birthdayTextView = (TextView) view.findViewById(R.id.textViewBirthday);
        view.findViewById(R.id.layoutBirthday).setOnClickListener(new BirthdayClickListener(this));
        genderSpinner = (Spinner) view.findViewById(R.id.spinnerGender);
        genderAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.gender_array, R.layout.spinner_item);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        colorsBackgroundLayout = (LinearLayout) view.findViewById(R.id.layoutColorsBackground);
        colorsTable = (TableLayout) colorsBackgroundLayout.findViewById(R.id.layoutColors);
        return view;
    }

    @Override
    public final void onStart() {
        // Runs on every start, so the colour table is rebuilt and the selection reapplied each
        // time the fragment becomes visible.
        super.onStart();

        // Start loading colors.
        ApiSpiceManager.getInstance(getActivity()).executeObtainer(new ProfilePropertiesObtainer(new ColorsLoadListener(this)));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Either may be null; both are restored in onCreate(Bundle).
        outState.putParcelable("mediaChooserUriFactory", mediaChooserUriFactory);
        outState.putParcelable("chosenMedia", chosenMedia);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the same request code AvatarClickListener passes to startActivityForResult.
        if (requestCode == 100    /* FIXME: Hardcoded "constant" */) {
            if (resultCode == Activity.RESULT_OK) {
                // Relies on mediaChooserUriFactory having been set by the avatar click or restored
                // in onCreate.
                chosenMedia = mediaChooserUriFactory.resolveUriWrapper(data, getActivity().getContentResolver());
                loadAvatar();
            } else {
                // They cancelled the get image, so drop the unused factory.
                mediaChooserUriFactory = null;
            }
        }
    }

    /**
     * Loads the chosen avatar image into the avatar view asynchronously using a URI.
     *
     * @see {@link com.melvofen.utils.ModelUtils#loadUriImage(com.squareup.picasso.Picasso, com.melvofen.info.UriWrapper)}
     * @see #onActivityResult(int, int, Intent)
     */
    private void loadAvatar() {
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size_profile);
        // Resizes to a square of the profile avatar size, then centre-crops, so images of any
        // shape fill the view.
        RequestCreator creator = ModelUtils.loadUriImage(Picasso.with(getActivity()), chosenMedia).resize(avatarSize, avatarSize);
        creator.centerCrop();
        creator.into(avatarView, null);
    }

    /**
     * If the text isn't changed at all, the result is null.
     */
    static String getTextIfChanged(EditText view, String oldValue) {
        final String value = view.getText().toString();
        // A null old value counts as empty: old null with an empty field gives null, old Ann with
        // field Ann gives null, and field Anna gives Anna.
        return StringUtils.equals(StringUtils.defaultString(oldValue), value) ? null : value;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months start at 0, as GregorianCalendar expects, so the month passes through
        // unchanged.
        birthday = new GregorianCalendar(year, month, day);
        updateBirthdayText();
    }

    private void updateBirthdayText() {
        if (birthday != null) {
            birthdayTextView.setText(DateUtils.formatDateTime(getActivity(), birthday.getTimeInMillis(), 0));
        } else {
            birthdayTextView.setText(getResources().getString(R.string.configuration_hint_birthday));
        }
    }

    final void applySelectedColor() {
        // Needs both the user and the colours; each load calls this, so the second one to arrive
        // does the selection.
        if (user == null || profileProperties == null) {
            return;
        }

        BackgroundProperty currentBackground = user.getProfileProperties().getColourBackground();
        int currentColor = currentBackground != null ? -1 : ModelUtils.getAvatarColor(user);
        for (ImageView button : colorViews) {
            BackgroundProperty newBg = (BackgroundProperty) button.getTag();
            if (currentBackground != null && newBg.equals(currentBackground)) {
                // performClick runs ColorClickListener, which highlights the swatch and writes its
                // property into the user's profile properties.
                button.performClick();
            } else if (currentBackground == null && currentColor == Color.parseColor("#" + newBg.getColour())) {
                button.performClick();
            }
        }
    }

}
