package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the Blurry library: captures a view, shrinks it by the sampling factor and shows it
 * stretched back, which softens it (no radius-based blur).
 */
public final class Blurry {

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer();
    }

    public static class Composer {
        private int sampling = 1;

        /**
         * The radius argument is dropped in this stub, while the Blurry library uses it as the
         * blur radius.
         */
        public Composer radius(int radius) {
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(view, sampling);
        }
    }

    public static class ImageComposer {
        private final View view;
        private final int sampling;

        ImageComposer(View view, int sampling) {
            this.view = view;
            this.sampling = sampling;
        }

        public void into(ImageView target) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampling),
                    Math.max(1, bitmap.getHeight() / sampling), true);
            target.setImageBitmap(small);
        }
    }
}
