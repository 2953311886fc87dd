/*
 * Opens a media chooser when the conversation's attachment button is tapped. It stores a fresh
 * MediaChooserUriFactory on the fragment, builds a chooser intent from the factory's default URI
 * and starts it with request code 100, which ConversationFragment.onActivityResult matches to send
 * the picked image. If building the factory or intent fails, it shows an alert whose text depends
 * on the kind of storage failure and clears the fragment's factory.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.melvofen.R;
import com.melvofen.info.MediaChooserUriFactory;
import com.melvofen.info.MediaStorageException;
import com.melvofen.info.ReadOnlyStorageException;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.IntentUtils;

final class AttachmentClickListener implements View.OnClickListener {

    final ConversationFragment fragment;

    AttachmentClickListener(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Stored on the fragment, not locally, because onActivityResult needs this same
            // factory to resolve the picked item, and onSaveInstanceState keeps it across
            // recreation.
            fragment.mediaChooser = new MediaChooserUriFactory();
            Intent intent = IntentUtils.createMediaChooserIntent(fragment.mediaChooser.getDefaultUri());
            // Request code 100 is the value onActivityResult checks before resolving the result.
            fragment.startActivityForResult(intent, 100);
        } catch (ReadOnlyStorageException readOnlyException) {
            AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.app_name), fragment.getActivity().getResources().getString(R.string.dialog_storage_readonly_exception));
            // Cleared so that no factory remains from a chooser that never opened.
            fragment.mediaChooser = null;
        } catch (MediaStorageException storageException) {
            AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.app_name), fragment.getActivity().getResources().getString(R.string.dialog_storage_access_exception));
            fragment.mediaChooser = null;
        } catch (Throwable th) {
            // Any other exception or error ends with a generic storage message and the same reset.
            AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.app_name), fragment.getActivity().getResources().getString(R.string.dialog_storage_generic_exception));
            fragment.mediaChooser = null;
        }
    }
}
