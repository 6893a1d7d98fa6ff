/*
 * Small working replacement for Huawei ML Kit image segmentation, which no registry serves; written
 * for this project from its callers. The analyser hands the segmentation on to OpenCV's grabCut
 * (org.openpnp) and answers asynchronously. MLImageSegmentationSetting: the options the code asks
 * for; nothing here depends on them.
 */
package com.huawei.hms.mlsdk.imgseg;

public final class MLImageSegmentationSetting {
    private final boolean exact;
    private final int scene, analyzerType;

    private MLImageSegmentationSetting(boolean exact, int scene, int analyzerType) {
        this.exact = exact;
        this.scene = scene;
        this.analyzerType = analyzerType;
    }

    @Override
    public String toString() {
        return "MLImageSegmentationSetting{exact=" + exact + ", scene=" + scene + ", analyzerType=" + analyzerType + "}";
    }

    public static final class Factory {
        private boolean exact;
        private int scene, analyzerType;

        public Factory setExact(boolean exact) {
            this.exact = exact;
            return this;
        }

        public Factory setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(exact, scene, analyzerType);
        }
    }
}
