/*
 * Stand-in for the willy rating bar (com.willy.ratingbar), which no registry serves; written for
 * this project from its callers. ScaleRatingBar: the star row whose filled stars pop (scale up
 * and back) when the rating changes.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void fillStars(float rating) {
        super.fillStars(rating);
        for (int i = 0; i < getChildCount() && i < rating; i++) {
            View star = getChildAt(i);
            star.setScaleX(1.25f);
            star.setScaleY(1.25f);
            star.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
