/*
 * Static helpers that build a Basic credential string and an APIService proxy from the
 * RetrofitClient configured for the app endpoint.
 */
package com.welritec.app_dipendenti.net;

import com.welritec.app_dipendenti.delegate.NetworkSettings;

import java.nio.charset.StandardCharsets;

import okio.ByteString;

public class ApiUtils {

    private ApiUtils() {
    }

    public static String basic(String userName, String password) {
        String valueToEncode = userName + ":" + password;
        // Example: user "a" and password "b" give "a:b", which UTF-8 bytes and Base64 turn into
        // "Basic YTpi".
        return "Basic " + ByteString.of(valueToEncode.getBytes(StandardCharsets.UTF_8)).base64();
    }

    public static APIService getAPIService() {
        return RetrofitClient.getClient(NetworkSettings.getAppEndPoint()).create(APIService.class);
    }
}
