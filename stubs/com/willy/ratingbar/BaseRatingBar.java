/*
 * Stand-in for the willy rating bar (com.willy.ratingbar), which no registry serves; written for
 * this project from its callers. BaseRatingBar: a row of five star views; touching or dragging
 * over the row sets a whole-star rating (1 to 5) and reports each change to the listener.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;
    private static final int FILLED_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFBDBDBD;
    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density), padding = Math.round(4 * density);
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = new ImageView(context);
            ShapeDrawable shape = new ShapeDrawable(new PathShape(starPath(), 100, 100));
            shape.setIntrinsicWidth(size);
            shape.setIntrinsicHeight(size);
            star.setImageDrawable(shape);
            star.setPadding(padding, padding, padding, padding);
            addView(star, new LayoutParams(size, size));
        }
        fillStars(0);
    }

    /** A five-pointed star in a 100 x 100 box. */
    private static Path starPath() {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? 50 : 20, a = Math.PI * (i / 5.0 - 0.5);
            float x = (float) (50 + r * Math.cos(a)), y = (float) (52 + r * Math.sin(a));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        return path;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /** Colours the first `rating` stars as filled and the rest as empty. */
    protected void fillStars(float rating) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setColorFilter(i < rating ? FILLED_COLOR : EMPTY_COLOR, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float touched = NUM_STARS;
        for (int i = 0; i < getChildCount(); i++) {
            if (event.getX() < getChildAt(i).getRight()) {
                touched = i + 1;
                break;
            }
        }
        if (touched != rating) {
            rating = touched;
            fillStars(touched);
            if (listener != null) listener.onRatingChange(this, touched, true);
        }
        return true;
    }
}
