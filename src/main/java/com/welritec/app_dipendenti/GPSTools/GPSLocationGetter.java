package com.welritec.app_dipendenti.GPSTools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Reads the device position through the LocationManager and hands it to the listener on the main
 * thread. Without the location permission it asks the user for it and reports onError; the caller
 * tries again on its next request.
 */
public class GPSLocationGetter implements LocationListener {

    public interface OnLocationGetListener {
        void onLocationReady(Location location);

        void onError(String message);
    }

    private static final int REQUEST_LOCATION_PERMISSION = 4001;

    private final Activity activity;
    private final OnLocationGetListener listener;
    private final LocationManager locationManager;

    public GPSLocationGetter(Activity activity, OnLocationGetListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for one fresh fix, from the GPS if it is on, else from the network; it arrives once in
     * onLocationReady. With both off, onError.
     */
    public void updateLocation() {
        if (!hasPermission()) return;
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            listener.onError("Localizzazione disattivata");
        } else {
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
    }

    /**
     * Hands over at once the newest fix the enabled providers remember; when there is none yet, a
     * fresh one as updateLocation does.
     */
    public void getLastLocation() {
        if (!hasPermission()) return;
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        if (best != null) {
            listener.onLocationReady(best);
        } else {
            updateLocation();
        }
    }

    private boolean hasPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        listener.onError("Permesso di localizzazione non concesso");
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationReady(location);
    }

    // Abstract before API 30, so they must exist for the older devices the app supports.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
