/*
 * Shows a transparent, full-width dialog that holds either a circular progress bar or a Lottie
 * animation, chosen by setLoading, with percentages passed in through setProgressText. The
 * lottieShown flag keeps that choice until the views exist. onCreateView caches both views, and
 * onViewCreated then applies the flag.
 */
package app.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.valtelor.eraser.remover.photo.layers.editor.R;
import com.dinuscxj.progressbar.CircleProgressBar;

public class ProgressDialogFragment extends DialogFragment {
    public CircleProgressBar progressBar;
    public LottieAnimationView lottieView;
    public boolean lottieShown;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Match parent width, wrap content height
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (lottieShown) {
            progressBar.setVisibility(View.GONE);
            lottieView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.GONE);
        }
    }

    /**
     * If this is called before the view exists, only the flag is recorded and onViewCreated
     * applies it later; true shows the bar, false the animation.
     */
    public void setLoading(boolean isLoading) {
        if (progressBar != null) {
            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                lottieView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);
            }
        }

        lottieShown = !isLoading;
    }

    public void setProgressText(String progress) {
        // The text before the first percent sign becomes the value, so "45%" gives 45. The view
        // must already exist, and text that does not start with digits throws
        // NumberFormatException.
        String progressPercent = progress.split("%")[0];
        progressBar.setProgress(Integer.parseInt(progressPercent));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resets the bar so the next showing starts at 0; this needs the view to have been
        // created.
        progressBar.setProgress(0);
        super.onDismiss(dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video_progress_dialog, container, false);
        progressBar = view.findViewById(R.id.custom_progress4);
        lottieView = view.findViewById(R.id.lottie1);
        return view;
    }
}
