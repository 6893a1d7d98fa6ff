/*
 * Keeps one mutable capture site in a static field, null until assigned.
 */
package app.image.util;

import com.elroria.aill.inpaint.Constant;

public class CaptureSiteHolder {
    public static Constant.CAPTURE_SITE captureSite;
}
