/*
 * Keeps one registered sync callback and a Retrofit RestAdapter built when the object is created.
 * The adapter points at the app endpoint, logs at FULL level and uses ApiRequestInterceptor to add
 * the credential header. syncInConfigTables only fetches an APIService from ApiUtils and stores it
 * in mAPIService.
 */
package com.welritec.app_dipendenti.net;

import android.content.Context;

import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.delegate.NetworkSettings;
import com.welritec.app_dipendenti.interfaces.CallBackSync;

import retrofit.RestAdapter;

public class APISync {

    CallBackSync myCallback;
    private APIService mAPIService;
    private RestAdapter restAdapter = new RestAdapter.Builder()
            .setEndpoint(NetworkSettings.getAppEndPoint())
            .setRequestInterceptor(new ApiRequestInterceptor())
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .build();

    /**
     * A second call replaces the first callback, since only one is held.
     */
    public void registerCallback(CallBackSync callback){
        this.myCallback=callback;
    }


    public void syncInConfigTables(final String sAccessToken, final Context ctx, final App app) {
        mAPIService = ApiUtils.getAPIService();

    }
}
