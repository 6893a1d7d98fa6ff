/*
 * Holds a fixed table of twenty-one integer identifiers, plus named int constants that give each
 * entry's position in that table, so callers can pick out one identifier by name instead of by a
 * bare index.
 */
package app.zoom.attr;

public final class ZoomEngineAttrs {
    /**
     * Each constant is the zero-based index of its entry in the array below; the values run from 0
     * to 20 with no gaps or repeats, following the alphabetical order of the names.
     */
    public static final int ZoomEngine_alignment = 0;
    public static final int ZoomEngine_allowFlingInOverscroll = 1;
    public static final int ZoomEngine_animationDuration = 2;
    public static final int ZoomEngine_flingEnabled = 3;
    public static final int ZoomEngine_hasClickableChildren = 4;
    public static final int ZoomEngine_horizontalPanEnabled = 5;
    public static final int ZoomEngine_maxZoom = 6;
    public static final int ZoomEngine_maxZoomType = 7;
    public static final int ZoomEngine_minZoom = 8;
    public static final int ZoomEngine_minZoomType = 9;
    public static final int ZoomEngine_oneFingerScrollEnabled = 10;
    public static final int ZoomEngine_overPinchable = 11;
    public static final int ZoomEngine_overScrollHorizontal = 12;
    public static final int ZoomEngine_overScrollVertical = 13;
    public static final int ZoomEngine_scrollEnabled = 14;
    public static final int ZoomEngine_threeFingersScrollEnabled = 15;
    public static final int ZoomEngine_transformation = 16;
    public static final int ZoomEngine_transformationGravity = 17;
    public static final int ZoomEngine_twoFingersScrollEnabled = 18;
    public static final int ZoomEngine_verticalPanEnabled = 19;
    public static final int ZoomEngine_zoomEnabled = 20;
    /**
     * Entry order must match the index constants above: ZoomEngine[ZoomEngine_maxZoom] reads index
     * 6, the seventh value, so inserting or reordering an entry shifts every later lookup.
     */
    public static final int[] ZoomEngine = {2130968628, 2130968632, 2130968639, 2130969090, 2130969145, 2130969164, 2130969407, 2130969408, 2130969419, 2130969420, 2130969476, 2130969479, 2130969480, 2130969481, 2130969595, 2130969833, 2130969887, 2130969888, 2130969898, 2130969923, 2130969952};
}
