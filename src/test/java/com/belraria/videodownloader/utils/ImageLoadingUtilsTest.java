/*
 * Checks that ImageLoadingUtils.loadingImage shows a local PNG in an ImageView at the image's own
 * size. The test writes a 37 by 23 image into the cache directory, lays out the view to the same
 * size, and idles until a bitmap 37 wide appears before asserting both dimensions.
 */
package com.belraria.videodownloader.utils;

import static com.belraria.videodownloader.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingUtilsTest {

    @Test
    public void localImageFileIsShownInTheView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "thumb.png");
        // Width and height differ, so a swapped or rescaled bitmap fails one of the two
        // assertions.
        ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView view = new ImageView(context);
        // Glide loads at the size of the laid-out view
        view.layout(0, 0, 37, 23);

        ImageLoadingUtils.loadingImage(view, file.getPath());

        // The result of the wait is not asserted; the assertions below fail on their own if the
        // bitmap never came.
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 37);
        Drawable shown = view.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(37, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(23, ((BitmapDrawable) shown).getBitmap().getHeight());
    }
}
