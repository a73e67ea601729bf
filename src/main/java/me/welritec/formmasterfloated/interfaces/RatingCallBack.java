/*
 * Callback interface with one method that receives a float rating.
 */
package me.welritec.formmasterfloated.interfaces;

public interface RatingCallBack {
    void callbackRatingReturn(float rating);
}
