/*
 * Signals that the server replied with a different HTTP status than the request needed, putting
 * the received code, its reason phrase and the expected code in the message.
 */
package com.melvofen.robospice.retrofit.status;

import retrofit.client.Response;

public final class StatusException extends Exception {

    public StatusException(int wantedStatusCode, Response response){

        // For example, expecting 204 but getting 404 Not Found gives "Returned status code 404
        // (Not Found) from server, but 204 was expected."
        super(String.format(
                "Returned status code %d (%s) from server, but %d was expected.",
                response.getStatus(),
                response.getReason(),
                wantedStatusCode));
    }
}
