package app.rate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import c.p.d.c_2;

import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

/**
 * Rating prompt shown as a dialog fragment. A rating above 3 records "isShow" and opens the store
 * page; lower ratings only show a thank-you toast.
 */
public class RateAppDialog extends c_2 {
    public Dialog dialog;
    public RatingListener listener;
    public String packageName;
    public float rating = 0;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * packageName is put into the store link; listener is called after every rating submitted
     * while attached.
     */
    public RateAppDialog(String packageName, RatingListener listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    private void onNextTimeClicked(View view) {
        X1();
    }

    private void onCloseClicked(View view) {
        X1();
    }

    /**
     * Runs 200 ms after the last rating change. The check skips the work when the fragment has
     * been detached in that delay, but the dialog is still dismissed.
     */
    private void submitRating() {

        if (k() != null && c0()) {

            // Ratings of 4 and 5 count as positive; exactly 3 gets the toast.
            if (rating > 3) {
                editor = preferences.edit();
                editor.putBoolean("isShow", true);
                editor.apply();
                try {
                    new RatePreferences(u1()).markNotFirst();
                    openPlayStore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    Toast.makeText(u1(), "Thanks for giving rating", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called for both high and low ratings, before dismissal.
            listener.onRatingSubmitted(this);
        }

        X1();
    }

    /**
     * Each change cancels the pending submit and reposts it, so a drag across stars submits once.
     * Next time is disabled so it cannot dismiss while a submit is pending.
     */
    private void onRatingChanged(Handler handler, Runnable submitRating, View view, BaseRatingBar baseRatingBar, float rating, boolean fromUser) {
        this.rating = rating;
        // Restart the delay so only the last rating change is submitted
        handler.removeCallbacks(submitRating);
        view.findViewById(RatingResourceIds.btnNextTime).setEnabled(false);
        handler.postDelayed(submitRating, 200);
    }

    @Override
    public void S0() {
        super.S0();
    }

    @Override
    public void U0(View view, Bundle savedInstanceState) {
        super.U0(view, savedInstanceState);

        // Opened here because submitRating writes to it; it is null until the view is created.
        preferences = r().getSharedPreferences("israting", Context.MODE_PRIVATE);

        view.findViewById(RatingResourceIds.btnNextTime).setOnClickListener(this::onNextTimeClicked);

        view.findViewById(RatingResourceIds.ivClose).setOnClickListener(this::onCloseClicked);

        ScaleRatingBar ratingBar = view.findViewById(RatingResourceIds.ratingBar);

        // Created on the view-setup thread, so submitRating runs on that same thread.
        Handler handler = new Handler();
        Runnable submitRating = this::submitRating;

        ratingBar.setOnRatingChangeListener((baseRatingBar, rating, fromUser) -> onRatingChanged(handler, submitRating, view, baseRatingBar, rating, fromUser));
    }

    @Override
    public Dialog b2(Bundle savedInstanceState) {
        Dialog dialog = super.b2(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void p0(Bundle outState) {
        super.p0(outState);
        dialog = Z1();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        k().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float width = displayMetrics.widthPixels;
        // Width example: on a 1080 px screen, 1080 - 1080/8.5 ≈ 952 px.
        dialog.getWindow().setLayout((int) (width - (width / 8.5f)), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public final void openPlayStore() {
        try {
            // Tries the store app link first and falls back to the web page when no activity
            // handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            P1(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            P1(intent);
        }
    }

    @Override
    public void v0(Bundle savedInstanceState) {
        super.v0(savedInstanceState);
        // Style 1: dialog without a title
        i2(1, RatingStyles.materialButton);
    }

    @Override
    public View z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(RatingLayouts.dialog_rate_app, container, false);
    }

    public interface RatingListener {
        void onRatingSubmitted(RateAppDialog dialog);
    }
}
