package com.melvofen.robospice.retrofit.requests;

import android.app.Activity;

import com.melvofen.model.user.User;
import com.melvofen.robospice.retrofit.services.ProfileService;

/**
 * Sends edited profile fields and returns the updated User, under ProfileRequest's per-user cache
 * key.
 */
public final class ProfileUpdateRequest extends ProfileRequest {

    private String firstName;
    private String lastName;
    private String location;
    private String biography;
    private String website;

    public ProfileUpdateRequest(Activity activity, String firstName, String lastName,
            String location, String biography) {
        super(activity);
        this.firstName = firstName;
        this.lastName = lastName;
        this.location = location;
        this.biography = biography;
        // Website is always sent as null because the constructor takes no value for it.
        this.website = null;
    }

    @Override
    protected final User loadFromNetwork() {
        return fetchProfile();
    }

    @Override
    protected final User fetchProfile() {
        User profile = getService().updateProfile(bearerToken(), firstName, lastName, location,
                biography, website);
        return profile;
    }

}
