package app.image.util;

/**
 * Integer ids for layout resources, one per name, numbered like ViewIds and DrawableIds (type 0x0d,
 * names in character order). res/values/public_inpaint.xml pins each one to the same value.
 */
public final class LayoutIds {
    /**
     * Keep each value equal to its pin in public_inpaint.xml when adding layouts.
     */
    public static final int main_activity = 2131558491;
    public static final int new_custom_dialog_layout_final = 2131558537;
    public static final int object_remover_activity = 2131558544;
}
