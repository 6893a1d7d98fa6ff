/*
 * Shows a star-rating dialog and acts on the chosen value once the user stops changing it for 200
 * ms. A rating above 3 writes a flag to the "israting" preferences, calls
 * RatePreferences.markNotFirst and opens the app's store page, while a lower one shows a thank-you
 * toast. In either case the listener is notified and the dialog dismisses itself. The Android
 * lifecycle sets things up in order: onCreate sets the style, onCreateView inflates the layout,
 * onCreateDialog clears the window background, onViewCreated loads preferences and wires the
 * rating bar, and onActivityCreated sizes the window. submitRating needs the preferences that
 * onViewCreated loads.
 */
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

import androidx.fragment.app.DialogFragment;

import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

public class RateAppDialog extends DialogFragment {
    /**
     * Filled from getDialog() in onActivityCreated and used there to size the window.
     */
    public Dialog dialog;
    public RatingListener listener;
    public String packageName;
    /**
     * Last value the rating bar reported; submitRating reads it, and at its starting 0 the toast
     * branch would be taken.
     */
    public float rating = 0;
    public SharedPreferences preferences;
    /**
     * Made fresh from preferences for each high rating, just before the flag is written.
     */
    public SharedPreferences.Editor editor;

    public RateAppDialog(String packageName, RatingListener listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    private void onNextTimeClicked(View view) {
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Runs on the Handler after the delay, when the fragment may already be detached, so the store
     * and listener work is skipped unless an activity is present and the fragment is added;
     * dismiss() runs either way.
     */
    private void submitRating() {

        if (getActivity() != null && isAdded()) {

            // Only values strictly above 3 reach the store: 4 or 5 (and 3.5 if the bar reports
            // halves) go there, while 3 gets the toast.
            if (rating > 3) {
                editor = preferences.edit();
                editor.putBoolean("isShow", true);
                editor.apply();
                // The catch also covers openPlayStore's fallback startActivity, whose
                // ActivityNotFoundException is not caught inside that method, so a failure here
                // still lets the listener be called.
                try {
                    new RatePreferences(requireContext()).markNotFirst();
                    openPlayStore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    Toast.makeText(requireContext(), "Thanks for giving rating", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached on both branches, once per submission and before dismiss; listener must not
            // be null.
            listener.onRatingSubmitted(this);
        }

        dismiss();
    }

    /**
     * Each change overwrites rating and reposts the same Runnable. With changes at 0, 100 and 250
     * ms, only one submission runs, at 450 ms, with the last value.
     */
    private void onRatingChanged(Handler handler, Runnable submitRating, View view, BaseRatingBar baseRatingBar, float rating, boolean fromUser) {
        this.rating = rating;
        // Restart the delay so only the last rating change is submitted
        handler.removeCallbacks(submitRating);
        // Keeps the user from closing the dialog through "next time" while a submission is
        // pending; submitRating dismisses the dialog afterwards.
        view.findViewById(RatingResourceIds.btnNextTime).setEnabled(false);
        handler.postDelayed(submitRating, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded here because submitRating dereferences preferences and would fail if it ran
        // before this line.
        preferences = getContext().getSharedPreferences("israting", Context.MODE_PRIVATE);

        view.findViewById(RatingResourceIds.btnNextTime).setOnClickListener(this::onNextTimeClicked);

        view.findViewById(RatingResourceIds.ivClose).setOnClickListener(this::onCloseClicked);

        ScaleRatingBar ratingBar = view.findViewById(RatingResourceIds.ratingBar);

        // One Handler and one Runnable instance are created here so removeCallbacks in
        // onRatingChanged matches the callback posted earlier; a new Runnable per change would not
        // cancel the old one.
        Handler handler = new Handler();
        Runnable submitRating = this::submitRating;

        ratingBar.setOnRatingChangeListener((baseRatingBar, rating, fromUser) -> onRatingChanged(handler, submitRating, view, baseRatingBar, rating, fromUser));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = getDialog();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float width = displayMetrics.widthPixels;
        // Width is the screen width minus one 8.5th of it: with 1080 px, 1080 / 8.5 ≈ 127.06,
        // giving 952 px after the int cast, about 88% of the screen.
        dialog.getWindow().setLayout((int) (width - (width / 8.5f)), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tries the market: scheme first and, if no app handles it, opens the same details page over
     * https.
     */
    public final void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1: dialog without a title
        setStyle(STYLE_NO_TITLE, RatingStyles.materialButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(RatingLayouts.dialog_rate_app, container, false);
    }

    /**
     * Callback the host passes in through the constructor and receives after each submitted
     * rating.
     */
    public interface RatingListener {
        void onRatingSubmitted(RateAppDialog dialog);
    }
}
