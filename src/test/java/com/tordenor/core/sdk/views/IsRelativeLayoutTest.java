/*
 * Builds IsRelativeLayout from a PopupConfig and a size, then checks which image URL it picks and
 * that the picked image is loaded into its first child. A weighted entry is used when one has
 * weight; the fallback URL is used when all weights are zero.
 */
package com.tordenor.core.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import ads.popup.PopupConfig;

/** A pop-up's image: one picked by weight, else the configured single image. */
@RunWith(RobolectricTestRunner.class)
public class IsRelativeLayoutTest {

    /**
     * A file URI to a drawable in the source tree, so a real image can be loaded from disk.
     */
    private static final String PICTURE = new File("src/main/res/drawable/ic_gift.png").toURI().toString();

    private static PopupConfig.ImageEntry image(int weight, String url) {
        PopupConfig.ImageEntry entry = new PopupConfig.ImageEntry();
        entry.weight = weight;
        entry.url = url;
        return entry;
    }

    @Test
    public void loadsTheImagePickedByWeight() throws InterruptedException {
        PopupConfig config = new PopupConfig();
        // With weights 0 and 5, the test expects the weight-5 entry every time.
        config.images = Arrays.asList(image(0, "file:///never.png"), image(5, PICTURE));
        IsRelativeLayout layout = new IsRelativeLayout(RuntimeEnvironment.getApplication(), config, 300, 200);

        assertEquals(PICTURE, layout.getImage_url());
        ImageView view = (ImageView) layout.getChildAt(0);
        // The image arrives asynchronously: up to 500 rounds of a 10 ms sleep and a main-looper
        // drain, about 5 s, until a drawable appears.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void allWeightsZeroFallsBackToTheSingleImage() {
        PopupConfig config = new PopupConfig();
        // The only entry has weight 0, so fallbackImageUrl is used instead.
        config.images = Arrays.asList(image(0, "file:///never.png"));
        config.fallbackImageUrl = PICTURE;

        assertEquals(PICTURE, new IsRelativeLayout(RuntimeEnvironment.getApplication(), config, 200, 200).getImage_url());
    }
}
