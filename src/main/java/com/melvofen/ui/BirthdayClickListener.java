/*
 * Opens the birthday date picker, seeded with the fragment's current birthday, which may be null.
 */
package com.melvofen.ui;

import android.os.Bundle;
import android.view.View;

final class BirthdayClickListener implements View.OnClickListener {
    final ProfileConfigurationFragment fragment;

    BirthdayClickListener(ProfileConfigurationFragment profileConfigurationFragment) {
        this.fragment = profileConfigurationFragment;
    }

    @Override
    public final void onClick(View v) {
        android.support.v4.app.DialogFragment newFragment = new BirthdayPickerDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("birthday", fragment.birthday);
        newFragment.setArguments(args);
        // Using the child fragment manager makes this fragment the dialog's parent, which the
        // picker casts to its date-set listener.
        newFragment.show(fragment.getChildFragmentManager(), "datePicker");
    }
}
