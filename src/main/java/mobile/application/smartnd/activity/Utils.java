/*
 * Provides a fixed Unicode label already encoded as UTF-8 bytes, and converts a Bitmap into a
 * single raster image command for the printer.
 */
package mobile.application.smartnd.activity;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;

public class Utils {

    public static final byte[] UNICODE_TEXT = "\u20B9 LPG \u0930\u093F\u092B\u093F\u0932".getBytes(StandardCharsets.UTF_8);

    /** The bitmap as an ESC/POS raster image (GS v 0): one bit a pixel, set for dark pixels. */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Rows are padded to whole bytes: a width of 10 gives (10 + 7) / 8 = 2 bytes, and the last
        // 6 bits stay zero.
        int bytesPerRow = (width + 7) / 8;
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1d;
        command[1] = 'v';
        command[2] = '0';
        command[3] = 0;
        // Width in bytes and height in dots are little-endian 16-bit values; a height of 300 is
        // written as 44 then 1.
        command[4] = (byte) (bytesPerRow % 256);
        command[5] = (byte) (bytesPerRow / 256);
        command[6] = (byte) (height % 256);
        command[7] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bmp.getPixel(x, y);
                // Weighted luminance from 0 to 255; pure red (255, 0, 0) gives 76, below 128, so
                // it prints as a dot.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // Pixels that are mostly transparent, or light, leave their bit at 0 and print
                // nothing.
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // The leftmost pixel of each group of eight goes into the high bit: x = 9 sets
                    // 0x40 in byte 1 of its row.
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }
}
