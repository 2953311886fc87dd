/*
 * Starts the avatar image chooser for ProfileConfigurationFragment. When setting up the chooser
 * fails, it shows an alert and clears the fragment's chooser factory.
 */
package com.melvofen.ui;

import android.view.View;

import com.melvofen.R;
import com.melvofen.info.MediaChooserUriFactory;
import com.melvofen.info.MediaStorageException;
import com.melvofen.info.ReadOnlyStorageException;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.IntentUtils;

final class AvatarClickListener implements View.OnClickListener {
    final ProfileConfigurationFragment fragment;

    AvatarClickListener(ProfileConfigurationFragment profileConfigurationFragment) {
        this.fragment = profileConfigurationFragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            // A new factory is made on each click and kept on the fragment, because the fragment's
            // onActivityResult resolves the chosen image through this same factory.
            fragment.mediaChooserUriFactory = new MediaChooserUriFactory();
            // Request code 100 must match the code ProfileConfigurationFragment.onActivityResult
            // checks, or the result is ignored.
            fragment.startActivityForResult(IntentUtils.createMediaChooserIntent(fragment.mediaChooserUriFactory.getDefaultUri()), 100);
        } catch (ReadOnlyStorageException ex) {
            AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.app_name), fragment.getActivity().getResources().getString(R.string.dialog_storage_readonly_exception));
            fragment.mediaChooserUriFactory = null;
        } catch (MediaStorageException ex) {
            AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.app_name), fragment.getActivity().getResources().getString(R.string.dialog_storage_access_exception));
            fragment.mediaChooserUriFactory = null;
        } catch (final Throwable ex) {
            AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.app_name), fragment.getActivity().getResources().getString(R.string.dialog_storage_generic_exception));
            fragment.mediaChooserUriFactory = null;
        }
    }
}
