/*
 * Stand-in for the edmodo image cropper (com.theartofdev.edmodo.cropper), which no registry
 * serves; written for this project from its callers. CropImage: activity(uri)...start(activity)
 * opens CropImageActivity for request code 203; it answers RESULT_OK with the cropped image's
 * file Uri, or result code 204 with the error, both read back with getActivityResult(data).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";
    static final String GUIDELINES = "guidelines", TITLE = "title", MENU_ICON = "menuIcon",
            MENU_ICON_COLOR = "menuIconColor", BORDER_COLOR = "borderColor", GUIDELINES_COLOR = "guidelinesColor",
            FIX_ASPECT_RATIO = "fixAspectRatio", ALLOW_ROTATION = "allowRotation", ALLOW_FLIPPING = "allowFlipping";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's answer, or null when it sent none (cancelled). */
    @SuppressWarnings("deprecation")
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    /** Options of the crop screen; unset colours keep its defaults, and the aspect ratio, when fixed, is 1:1. */
    public static final class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putString(GUIDELINES, guidelines.name());
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putCharSequence(TITLE, title);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            options.putInt(MENU_ICON, drawableRes);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            options.putInt(MENU_ICON_COLOR, color);
            return this;
        }

        public ActivityBuilder setBorderLineColor(int color) {
            options.putInt(BORDER_COLOR, color);
            return this;
        }

        public ActivityBuilder setGuidelinesColor(int color) {
            options.putInt(GUIDELINES_COLOR, color);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            options.putBoolean(FIX_ASPECT_RATIO, fix);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            options.putBoolean(ALLOW_ROTATION, allow);
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allow) {
            options.putBoolean(ALLOW_FLIPPING, allow);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_OPTIONS, options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image's file, on success. */
        public Uri getUri() {
            return uri;
        }

        /** Why cropping failed, on result code 204. */
        public Exception getError() {
            return error;
        }
    }
}
