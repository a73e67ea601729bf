/*
 * Adds an HTTP Basic Authorization header to each request made through an adapter that uses this
 * interceptor.
 */
package com.welritec.app_dipendenti.net;

import com.welritec.app_dipendenti.delegate.App;
import com.welritec.app_dipendenti.models.UserDataModel;

import retrofit.RequestInterceptor;

public class ApiRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        // The user is looked up again on every request, so changed credentials apply from the next
        // call onward.
        UserDataModel user = App.getInstance().getUserData();
        request.addHeader("Authorization", ApiUtils.basic(user.getUsername(), user.getPassword()));
    }

}
