package app.rate;

import com.valtelor.eraser.remover.photo.layers.editor.R;

/**
 * The rating dialog's theme.
 */
public final class RatingStyles {
    /**
     * Same value as R.style.materialButton, checked at compile time.
     */
    public static final int materialButton = R.style.materialButton;
}
