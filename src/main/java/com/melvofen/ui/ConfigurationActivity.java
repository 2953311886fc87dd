/*
 * Hosts a ProfileConfigurationFragment and, when the user leaves through the home button or back,
 * sends the edits held in that fragment to the server. saveUserProfile reads the fragment's fields
 * directly. A chosen avatar is uploaded together with a profile reload. Name, about, birthday and
 * sex go in one update request that carries only the values counted as changed, and nothing is
 * sent when none changed. Both exits call saveUserProfile while the fragment is still in the
 * container.
 */
package com.melvofen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.melvofen.R;
import com.melvofen.robospice.retrofit.ApiSpiceManager;
import com.melvofen.robospice.retrofit.requests.AvatarUploadRequest;
import com.melvofen.robospice.retrofit.requests.ProfileRequest;
import com.melvofen.robospice.retrofit.requests.ProfileUpdateRequest;
import com.melvofen.robospice.retrofit.listeners.EmptyListener;
import com.melvofen.utils.ModelUtils;
import org.apache.commons.lang3.StringUtils;

public class ConfigurationActivity extends InAppNotificationActivity {

    private final int containerId = R.id.container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placeholder_activity_fragment);

        // Only a fresh start adds the fragment. On recreation the fragment manager restores the
        // existing one, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(containerId, new ProfileConfigurationFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            saveUserProfile();
            // Returning false leaves the home item unconsumed, so normal menu processing continues
            // after the save.
            return false;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The save runs before super.onBackPressed, so the fragment and its views are still
        // present when their values are read.
        saveUserProfile();
        super.onBackPressed();
    }

    private void saveUserProfile() {
        final ProfileConfigurationFragment configurationFragment = (ProfileConfigurationFragment) getSupportFragmentManager().findFragmentById(containerId);
        // With no fragment in the container, nothing is uploaded or updated.
        if (configurationFragment != null) {
            if (configurationFragment.chosenMedia != null) {
                final AvatarUploadRequest avatarUploadRequest = new AvatarUploadRequest(configurationFragment.getActivity(), configurationFragment.user,
                        configurationFragment.chosenMedia);
                // The avatar upload is passed along with a ProfileRequest for the same activity,
                // and its result goes to an EmptyListener.
                ApiSpiceManager.getInstance(configurationFragment.getActivity()).fetchAll(avatarUploadRequest, new EmptyListener(),
                        new ProfileRequest(configurationFragment.getActivity()));
            }
            // A null here counts as "no change" in the check that decides whether to send an
            // update.
            final String nameString = ProfileConfigurationFragment.getTextIfChanged(configurationFragment.nameEditText, configurationFragment.user.getName());
            final String aboutString = ProfileConfigurationFragment.getTextIfChanged(configurationFragment.aboutEditText, configurationFragment.user.getAbout());
            // The birthday is sent whenever one is set, even if it equals the stored date.
            final String dateString = configurationFragment.birthday != null ? ModelUtils.formatDate(configurationFragment.birthday.getTime()) : null;
            String sexString = null;
            final String sex = configurationFragment.user.getSex();
            // Spinner positions 0, 1 and 2 send "u", "m" and "f", each only when it differs from the
            // stored value ("undefined", "male" or "female"). Any other position leaves sex unchanged.
            switch (configurationFragment.genderSpinner.getSelectedItemPosition()) {
            case 0:
                if (!StringUtils.equals(sex, "undefined")) {
                    sexString = "u";
                }
                break;
            case 1:
                if (!StringUtils.equals(sex, "male")) {
                    sexString = "m";
                }
                break;
            case 2:
                if (!StringUtils.equals(sex, "female")) {
                    sexString = "f";
                }
                break;
            default:
                break;
            }
            // Example: if only the name was edited, the request gets ("new name", null, null,
            // null); if all four are null, no request is made.
            if (nameString != null || aboutString != null || dateString != null || sexString != null) {
                final ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest(configurationFragment.getActivity(), nameString, aboutString,
                        dateString, sexString);
                // The update result is delivered to a NoOpRequestListener built for the fragment.
                ApiSpiceManager.getInstance(configurationFragment.getActivity()).fetchFresh(
                        profileUpdateRequest,
                        profileUpdateRequest.getCacheKey(),
                        -1L,
                        new NoOpRequestListener(configurationFragment));
            }
        }
    }
}
