package app.image.util;

/**
 * Integer ids for colour resources, one per name, numbered like ViewIds and DrawableIds (type 0x06,
 * names in character order). res/values/public_inpaint.xml pins each one to the same value.
 */
public final class ColorIds {
    /**
     * Keep each value equal to its pin in public_inpaint.xml.
     */
    public static final int black = 2131099681;
    public static final int colorPrime = 2131099696;
}
