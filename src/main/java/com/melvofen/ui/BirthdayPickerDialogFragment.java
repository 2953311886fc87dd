package com.melvofen.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Simple dialog that shows a dialog to choose a birthday date.
 */
public final class BirthdayPickerDialogFragment extends android.support.v4.app.DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or no "birthday" value both fall back to the default date.
        Calendar birthday = (Calendar) (getArguments() != null ? getArguments().getSerializable("birthday") : null);
        int yearOffset = 0;
        if (birthday == null) {
            // No birthday, so start on this day 20 years ago.
            birthday = Calendar.getInstance();
            // Only the default is shifted: a stored birthday opens as is, otherwise today's day
            // and month 20 years back.
            yearOffset = -20;
        }
        int year = birthday.get(Calendar.YEAR) + yearOffset;
        int month = birthday.get(Calendar.MONTH);
        int day = birthday.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getParentFragment(), year, month, day);
    }

}
