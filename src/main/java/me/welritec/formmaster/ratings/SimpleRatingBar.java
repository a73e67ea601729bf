/*
 * Declares the calls of a star rating bar: star count, padding between stars, the current rating,
 * and drawables or resource ids for empty and filled stars.
 */
package me.welritec.formmaster.ratings;

import android.graphics.drawable.Drawable;

interface SimpleRatingBar {
    void setNumStars(int numStars);

    int getNumStars();

    int getStarPadding();

    void setStarPadding(int starPadding);

    void setRating(float rating);

    float getRating();

    void setEmptyDrawable(Drawable drawable);

    void setFilledDrawable(Drawable drawable);

    void setEmptyDrawableRes(int resId);

    void setFilledDrawableRes(int resId);
}
