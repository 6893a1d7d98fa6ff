package com.syvitix.image.video.pickrandom.galleryapp.model;

import java.io.Serializable;

/**
 * Where the picker would keep a photo taken with its camera: a folder name, or a full path.
 */
public class SavePath implements Serializable {
    public static final SavePath DEFAULT = new SavePath("Camera", false);

    private final String path;
    private final boolean isFullPath;

    public SavePath(String path, boolean isFullPath) {
        this.path = path;
        this.isFullPath = isFullPath;
    }
}
