/*
 * Package-private contract for a star rating widget: star count, padding between stars, filled and
 * empty star drawables set either by resource id or as a Drawable, and a float rating.
 */
package me.welritec.formmasterfloated.ratings;

import android.graphics.drawable.Drawable;

interface SimpleRatingBar {
    void setFilledDrawableRes(int starDrawable);
    void setEmptyDrawableRes(int starDrawable);
    void setNumStars(int numStars);
    int getStarPadding();
    void setFilledDrawable(Drawable starDrawable);
    void setEmptyDrawable(Drawable starDrawable);
    float getRating();
    void setRating(float rating);
    int getNumStars();
    void setStarPadding(int spacing);
}
