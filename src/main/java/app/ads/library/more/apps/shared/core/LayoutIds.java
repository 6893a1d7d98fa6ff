package app.ads.library.more.apps.shared.core;

import com.valtelor.eraser.remover.photo.layers.editor.R;

/**
 * Layouts of the more-apps screen: the screen, a grid cell and a slider page.
 */
public final class LayoutIds {
    /**
     * Same values as R.layout; a renamed layout file fails here at compile time.
     */
    public static final int activity_more_app = R.layout.activity_more_app;
    public static final int more_app_list_item = R.layout.more_app_list_item;
    public static final int more_app_slider_item = R.layout.more_app_slider_item;
}
