/*
 * Confirmation dialog for deleting a post. It offers a cancel button that does nothing and a
 * delete button that starts the deletion. The post being deleted travels in the fragment's
 * arguments.
 */
package com.melvofen.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.melvofen.R;
import com.melvofen.model.items.Item;

public final class DeletePostDialogFragment extends DialogFragment {

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.post_delete_question)
				.setNegativeButton(R.string.cancel, new CancelDeletePostClickListener(this))
				.setPositiveButton(R.string.delete, new ConfirmDeletePostClickListener(this));
		return builder.create();
	}

    /**
     * The item goes into the arguments Bundle under "item" rather than into a field, so it
     * survives when the framework recreates the fragment. ConfirmDeletePostClickListener reads it
     * back under the same key.
     */
    public static void showDeleteDialog(Item item, FragmentManager fragmentManager) {
        Bundle args = new Bundle(1);
        args.putParcelable("item", item);
        DeletePostDialogFragment fragment = new DeletePostDialogFragment();
        fragment.setArguments(args);
        // Shows the dialog through the given manager under the tag "delete item".
        fragment.show(fragmentManager, "delete item");
    }
}
