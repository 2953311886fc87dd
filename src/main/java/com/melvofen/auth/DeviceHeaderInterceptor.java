package com.melvofen.auth;

import android.content.Context;
import android.os.Build;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.melvofen.utils.AppUtils;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class DeviceHeaderInterceptor implements HttpRequestInitializer, RequestInterceptor {

	private static final String deviceHeaderFormat;

    static {
	String manufacturer = Build.MANUFACTURER;
	String model = Build.MODEL;
	// Avoids a repeated manufacturer name: "Acme" with model "X1" gives "Acme X1", while model
	// "Acme X1" stays as it is.
	if (!model.startsWith(manufacturer)) {
	    model = manufacturer + " " + model;
	}
	deviceHeaderFormat = "model=" + model + ", os=" + Build.VERSION.RELEASE
		+ ", version=%s, userid=%s";
    }

    private String cachedHeaderValue;
    private Context context;

    public DeviceHeaderInterceptor(Context context) {
	this.context = context;
    }

    @Override
    public void initialize(HttpRequest request) {
	request.getHeaders().set("X-Melvofen-Device", buildDeviceHeader());
    }

    @Override
    public void intercept(RequestFacade request) {
	request.addHeader("X-Melvofen-Device", buildDeviceHeader());
    }

    // The header is cached only once a real user id is known.
    private String buildDeviceHeader() {
	String deviceHeader = cachedHeaderValue;
	if (deviceHeader == null) {
	    String appVersion = AppUtils.getAppVersion(context);
	    // A new provider reads AccountManager on each call until the header gets cached.
	    String userId = new AuthTokenProvider(context).getUserId();
	    // "me" means no account exists and null an account without its id yet, so the header is
	    // rebuilt for every request until a user id appears.
	    if (userId != null && !"me".equals(userId)) {
		cachedHeaderValue = String
			.format(deviceHeaderFormat, appVersion, userId);
		deviceHeader = cachedHeaderValue;
	    } else {
		deviceHeader = String.format(deviceHeaderFormat, appVersion,
			userId);
	    }
	}
	return deviceHeader;
    }

}
