/*
 * Callback delivering a float rating value to the listener.
 */
package me.welritec.formmaster.interfaces;

public interface RatingCallBack {

    void callbackRatingReturn(float value);
}
