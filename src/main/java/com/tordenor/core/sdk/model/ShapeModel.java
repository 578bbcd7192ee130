/*
 * Each builder setter changes one GradientDrawable in place and returns the builder for chaining.
 * build hands back that same drawable rather than a copy, so setter calls made after build still
 * change it. Rectangle is the only shape offered.
 */
package com.tordenor.core.sdk.model;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds a plain shape drawable: its shape, corner radius, colour and padding. */
public class ShapeModel {

    public enum ShapeType {
        RECTANGLE(GradientDrawable.RECTANGLE);

        /**
         * The GradientDrawable shape constant that setShape passes on.
         */
        final int shape;

        ShapeType(int shape) {
            this.shape = shape;
        }
    }

    public static class Builder {
        private final GradientDrawable drawable = new GradientDrawable();

        public Builder setShape(ShapeType type) {
            drawable.setShape(type.shape);
            return this;
        }

        public Builder setCornerRadius(int radius) {
            // The radius is in pixels and applies to all four corners.
            drawable.setCornerRadius(radius);
            return this;
        }

        public Builder setColor(int color) {
            drawable.setColor(color);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            drawable.setPadding(left, top, right, bottom);
            return this;
        }

        public Drawable build() {
            return drawable;
        }
    }
}
