/*
 * Checks the HImages bitmap helpers with real pixel data. A QR code file written by createQrCode
 * decodes back to its link with ZXing. drawBitmap, resizeImage and drawText produce the expected
 * pixels or sizes. loadBitmapFromView needs a laid-out view. glideAvatar returns null for a
 * destroyed activity.
 */
package com.bravatro.woaicaige.manager.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HImagesTest {

    /**
     * Builds a w by h ARGB_8888 bitmap filled with a single color. It is used both as a canvas and
     * as an overlay.
     */
    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void qrCodeFileDecodesToTheLink() throws Exception {
        String link = "https://web.example/invite.html?userId=42";
        // createQrCode returns a file path. With both extra arguments set to 0, the decoded image
        // still comes out 220 pixels wide.
        Bitmap qr = BitmapFactory.decodeFile(HImages.createQrCode(link, 0, 0));
        int w = qr.getWidth();
        int h = qr.getHeight();
        assertEquals(220, w);
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // The ARGB pixels go through a luminance source and a hybrid binarizer so that
        // QRCodeReader can find and read the code.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(link, new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void bitmapHelpers() {
        Bitmap white = solid(100, 80, Color.WHITE);
        // A 10 by 10 red square drawn at (20, 30) covers x 20 to 29 and y 30 to 39, so (25, 35) is
        // red and (5, 5) stays white. A null overlay makes drawBitmap return null.
        Bitmap drawn = HImages.drawBitmap(white, solid(10, 10, Color.RED), 20, 30);
        assertEquals(Color.RED, drawn.getPixel(25, 35));
        assertEquals(Color.WHITE, drawn.getPixel(5, 5));
        assertNull(HImages.drawBitmap(white, null, 0, 0));

        Bitmap resized = HImages.resizeImage(white, 50, 40);
        assertEquals(50, resized.getWidth());
        assertEquals(40, resized.getHeight());

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(60);
        // Draws black 60 px text at baseline 70 on the 100 by 80 white bitmap. Counting pixels
        // whose red channel is below 128 proves that some glyph was drawn without pinning down
        // exact shapes.
        Bitmap text = HImages.drawText(white, "广告", 0, 70, paint);
        int[] pixels = new int[100 * 80];
        text.getPixels(pixels, 0, 100, 0, 0, 100, 80);
        int dark = 0;
        for (int p : pixels) {
            if (Color.red(p) < 128) dark++;
        }
        assertNotEquals(0, dark);

        View view = new View(RuntimeEnvironment.getApplication());
        view.setBackgroundColor(Color.BLUE);
        // A view that has never been laid out has zero size, so no bitmap comes back. After layout
        // to 30 by 20, the capture has that width and shows the blue background.
        assertNull(HImages.loadBitmapFromView(view));
        view.layout(0, 0, 30, 20);
        Bitmap shot = HImages.loadBitmapFromView(view);
        assertEquals(30, shot.getWidth());
        assertEquals(Color.BLUE, shot.getPixel(10, 10));
    }

    @Test
    public void noAvatarForAClosedActivity() {
        Activity closed = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        assertNull(HImages.glideAvatar(closed, "https://web.example/a.png"));
    }
}
