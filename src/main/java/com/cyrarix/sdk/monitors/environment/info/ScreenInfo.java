/*
 * Carries display measurements for JSON output: pixel sizes, density, scaled extents, resource
 * qualifier strings and a diagonal value. The constructor is private, so the nested Builder is the
 * only way to create one. Its setters chain, and build copies the nine values across in order.
 * Numeric fields left unset default to 0 and strings to null.
 */
package com.cyrarix.sdk.monitors.environment.info;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("FieldCanBeLocal")
public class ScreenInfo {

    /**
     * Density in dots per inch, as HardwareReader takes it from DisplayMetrics.densityDpi, e.g.
     * 420.
     */
    @JsonProperty("density")
    private int density;

    /**
     * HardwareReader fills this with pixels divided by the DisplayMetrics scale factor, truncated;
     * 1080 px at scale 2.625 gives 411.
     */
    @JsonProperty("widthDpi")
    private int widthDpi;

    @JsonProperty("heightDpi")
    private int heightDpi;

    /**
     * Full display width in pixels from getRealSize. It can exceed the pixel count behind
     * widthDpi, because DisplayMetrics may leave out system decorations.
     */
    @JsonProperty("width")
    private int width;

    @JsonProperty("height")
    private int height;

    /**
     * The three qualifier strings come from app resources, so their text depends on which resource
     * set the system chose for the current configuration.
     */
    @JsonProperty("sizeQualifier")
    private String sizeQualifier;

    @JsonProperty("dpiQualifier")
    private String dpiQualifier;

    @JsonProperty("screenClass")
    private String screenClass;

    @JsonProperty("diagInches")
    private double diagInches;

    /**
     * Five int parameters sit side by side, so a swap compiles silently; the argument order in
     * Builder.build must mirror this signature.
     */
    private ScreenInfo(int density, int widthDpi, int heightDpi, int width, int height,
                       String sizeQualifier, String dpiQualifier, String screenClass, double diagInches) {
        this.density = density;
        this.widthDpi = widthDpi;
        this.heightDpi = heightDpi;
        this.width = width;
        this.height = height;
        this.sizeQualifier = sizeQualifier;
        this.dpiQualifier = dpiQualifier;
        this.screenClass = screenClass;
        this.diagInches = diagInches;
    }

    /**
     * Setters can be called in any order, since each writes only its own field; only the
     * positional order inside build matters.
     */
    public static class Builder {
        private int density;
        private int widthDpi;
        private int heightDpi;
        private int width;
        private int height;
        private String sizeQualifier;
        private String dpiQualifier;
        private String screenClass;
        private double diagInches;

        public Builder setDensity(int density) {
            this.density = density;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setHeightDpi(int heightDpi) {
            this.heightDpi = heightDpi;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setWidthDpi(int widthDpi) {
            this.widthDpi = widthDpi;
            return this;
        }

        public Builder setDpiQualifier(String dpiQualifier) {
            this.dpiQualifier = dpiQualifier;
            return this;
        }

        public Builder setScreenClass(String screenClass) {
            this.screenClass = screenClass;
            return this;
        }

        public Builder setSizeQualifier(String sizeQualifier) {
            this.sizeQualifier = sizeQualifier;
            return this;
        }

        public Builder setDiagInches(double diagInches) {
            this.diagInches = diagInches;
            return this;
        }

        public ScreenInfo build() {
            return new ScreenInfo(
                density,
                widthDpi,
                heightDpi,
                width,
                height,
                sizeQualifier,
                dpiQualifier,
                screenClass,
                diagInches
            );
        }
    }

}
