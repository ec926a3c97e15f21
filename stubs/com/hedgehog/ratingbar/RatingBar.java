/*
 * Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar): the platform RatingBar with the
 * called members: setmClickable (false: shows only), setStar, OnRatingChangeListener.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RatingBar extends android.widget.RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmClickable(boolean clickable) {
        setIsIndicator(!clickable);
    }

    public void setStar(float star) {
        setRating(star);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar bar, float rating, boolean fromUser) {
                listener.onRatingChange(rating);
            }
        });
    }
}
