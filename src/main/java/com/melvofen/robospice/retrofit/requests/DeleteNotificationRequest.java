/*
 * Deletes one notification from within a Service. Being a RetryingRequest, it carries the default
 * retry policy from construction.
 */
package com.melvofen.robospice.retrofit.requests;

import android.app.Service;

import com.melvofen.robospice.retrofit.status.StatusException;
import com.melvofen.robospice.retrofit.services.ProfileService;

import retrofit.client.Response;

public final class DeleteNotificationRequest extends RetryingRequest<Void, ProfileService> {

    private String notificationId;

    public DeleteNotificationRequest(Service service, String notificationId) {
        super(service, Void.class, ProfileService.class);
        this.notificationId = notificationId;
    }

    @Override
    protected final Void loadFromNetwork() throws StatusException {
        // A null id does nothing and succeeds with null. Otherwise the id minus its first
        // character is sent, and anything but HTTP 204 throws a StatusException.
        if (notificationId != null) {
            Response response = getService().deleteNotification(bearerToken(),
                    notificationId.substring(1));
            if (response.getStatus() != 204) {
                throw new StatusException(204, response);
            }
        }

        return null;
    }

}
