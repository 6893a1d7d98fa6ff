/*
 * Holds the rating dialog's layout id, taken from R.
 */
package app.rate;

import com.valtelor.eraser.remover.photo.layers.editor.R;

/**
 * The rating dialog's layout.
 */
public final class RatingLayouts {
    public static final int dialog_rate_app = R.layout.dialog_rate_app;
}
