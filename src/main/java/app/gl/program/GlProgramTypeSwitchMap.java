package app.gl.program;

import com.otaliastudios.opengl.program.GlProgramLocation;

public final class GlProgramTypeSwitchMap {
    // Maps each GlProgramLocation.Type ordinal to its switch case index
    public static final int[] LOCATION_TYPE_INDICES = new int[GlProgramLocation.Type.values().length];

    static {
        // Cases start at 1, so any type not mapped here reads 0 and matches no case.
        LOCATION_TYPE_INDICES[GlProgramLocation.Type.ATTRIB.ordinal()] = 1;
        LOCATION_TYPE_INDICES[GlProgramLocation.Type.UNIFORM.ordinal()] = 2;
    }
}
