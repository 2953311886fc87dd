/*
 * Opens a chooser for picking an image or video from local content, taking a capture, or recording
 * a short video, and sends the result back to PostDialogFragment under request code 1. The
 * fragment's mediaUriFactory also marks a pick in progress. A click acts only while it is null,
 * and each failure path sets it back to null so a later click can retry.
 */
package com.melvofen.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.melvofen.R;
import com.melvofen.info.MediaChooserUriFactory;
import com.melvofen.info.MediaStorageException;
import com.melvofen.info.ReadOnlyStorageException;
import com.melvofen.utils.AppUtils;
import com.melvofen.utils.IntentUtils;

final class AttachMediaClickListener implements View.OnClickListener {
	
	final PostDialogFragment fragment;
	
	AttachMediaClickListener(PostDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Once a factory exists, further clicks do nothing until clearMedia or a failure sets it
		// back to null.
		if (fragment.mediaUriFactory == null) {
			try {
				fragment.mediaUriFactory = new MediaChooserUriFactory();
				final Uri mainMediaUri = fragment.mediaUriFactory.getDefaultUri();
				final MediaChooserUriFactory factory = fragment.mediaUriFactory;
				// the video output uri is created lazily
				if (factory.defaultUri == null) {
					factory.defaultUri = MediaChooserUriFactory.createMediaUri(2);
				}
				final Uri secondaryMediaUri = factory.defaultUri;
				final Intent contentIntent;
				// EXTRA_MIME_TYPES is only available from API 19, so older devices get the
				// any-type picker without the image and video restriction.
				if (Build.VERSION.SDK_INT >= 19) {
					contentIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
							.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
							.addCategory(Intent.CATEGORY_OPENABLE)
							.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				} else {
					contentIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
							.addCategory(Intent.CATEGORY_OPENABLE)
							.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				}
				// The recorder writes to the secondary URI and is limited to 15 seconds at quality
				// 0, the low-quality setting.
				final Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, secondaryMediaUri)
						.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
						.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				final Intent mediaIntent = IntentUtils
						.createChooser(contentIntent, cameraIntent,
								IntentUtils.createCaptureIntent(mainMediaUri));
				// Request code 1 must match the check in PostDialogFragment.onActivityResult.
				fragment.startActivityForResult(mediaIntent, 1);
			} catch (ReadOnlyStorageException e) {
				AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources()
						.getString(R.string.app_name), fragment.getActivity().getResources()
						.getString(R.string.dialog_storage_readonly_exception));
				fragment.mediaUriFactory = null;
			} catch (MediaStorageException e) {
				AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources()
						.getString(R.string.app_name), fragment.getActivity().getResources()
						.getString(R.string.dialog_storage_access_exception));
				fragment.mediaUriFactory = null;
			} catch (Throwable e) {
				AppUtils.showAlertDialog(fragment.getActivity(), fragment.getActivity().getResources()
						.getString(R.string.app_name), fragment.getActivity().getResources()
						.getString(R.string.dialog_storage_generic_exception));
				fragment.mediaUriFactory = null;
			}
		}
	}

}
