/*
 * Sends the edited profile fields and returns the updated User from the service. It reuses
 * ProfileRequest's cache key, so the result is stored under the same "profile-" key for the
 * signed-in user as a plain profile load.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.services.ProfileService;

public final class ProfileUpdateRequest extends ProfileRequest {

    private String name;
    private String about;
    private String birthday;
    private String sex;
    private String email;

    public ProfileUpdateRequest(Activity activity, String name, String about,
            String birthday, String sex) {
        super(activity);
        this.name = name;
        this.about = about;
        this.birthday = birthday;
        this.sex = sex;
        // The email is always sent as null because the constructor takes no value for it.
        this.email = null;
    }

    @Override
    protected final User loadFromNetwork() {
        return fetchProfile();
    }

    @Override
    protected final User fetchProfile() {
        return getService().updateProfile(bearerToken(), name, about, birthday,
                sex, email);
    }

}
