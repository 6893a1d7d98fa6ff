package com.syvitix.image.video.pickrandom.galleryapp.model;

import java.io.Serializable;

/**
 * The image picker's settings, filled by the picker builder and handed to ImagePickerActivity as
 * the "ImagePickerConfig" extra. Colours are "#RRGGBB" strings.
 */
public class Config implements Serializable {
    private boolean folderMode, showCamera, keepScreenOn, multipleMode, cropEnabled;
    private int maxCount, limit, minSize, maxSize, aspectRatioX, aspectRatioY, requestCode;
    private String title, folderTitle, imageTitle, cameraTitle, doneTitle, doneText, emptyText, imageText,
            limitMessage, backgroundColor, accentColor, indicatorColor, buttonColor, titleColor, iconColor;
    private SavePath savePath;

    public void setFolderMode(boolean folderMode) { this.folderMode = folderMode; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public void setKeepScreenOn(boolean keepScreenOn) { this.keepScreenOn = keepScreenOn; }
    public void setMultipleMode(boolean multipleMode) { this.multipleMode = multipleMode; }
    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }
    public void setLimit(int limit) { this.limit = limit; }
    public void setMinSize(int minSize) { this.minSize = minSize; }
    public void setMaxSize(int maxSize) { this.maxSize = maxSize; }
    public void setFolderTitle(String folderTitle) { this.folderTitle = folderTitle; }
    public void setImageTitle(String imageTitle) { this.imageTitle = imageTitle; }
    public void setCameraTitle(String cameraTitle) { this.cameraTitle = cameraTitle; }
    public void setDoneTitle(String doneTitle) { this.doneTitle = doneTitle; }
    public void setDoneText(String doneText) { this.doneText = doneText; }
    public void setImageText(String imageText) { this.imageText = imageText; }
    public void setLimitMessage(String limitMessage) { this.limitMessage = limitMessage; }
    public void setIndicatorColor(String indicatorColor) { this.indicatorColor = indicatorColor; }
    public void setButtonColor(String buttonColor) { this.buttonColor = buttonColor; }
    public void setIconColor(String iconColor) { this.iconColor = iconColor; }
    public void setSavePath(SavePath savePath) { this.savePath = savePath; }
    public void setSavePathName(String name) { this.savePath = new SavePath(name, false); }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setEmptyText(String emptyText) { this.emptyText = emptyText; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public String getAccentColor() { return accentColor; }
    public void setAccentColor(String accentColor) { this.accentColor = accentColor; }
    public String getTitleColor() { return titleColor; }
    public void setTitleColor(String titleColor) { this.titleColor = titleColor; }
    public boolean isCropEnabled() { return cropEnabled; }
    public void setCropEnabled(boolean cropEnabled) { this.cropEnabled = cropEnabled; }
    public int getAspectRatioX() { return aspectRatioX; }
    public int getAspectRatioY() { return aspectRatioY; }
    public void setAspectRatio(int x, int y) { this.aspectRatioX = x; this.aspectRatioY = y; }
    public int getRequestCode() { return requestCode; }
    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
}
