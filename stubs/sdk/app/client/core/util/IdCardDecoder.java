/*
 * Stand-in for the card-photo decoder of the NFC reader SDK, which cannot be had here; see README.
 * The photo comes as plain RGB rows (102 x 126 pixels, top row first) and is written out as the
 * BMP file the real decoder makes.
 */
package app.client.core.util;

import android.util.Base64;

public class IdCardDecoder {

    public static final int WIDTH = 102;
    public static final int HEIGHT = 126;
    public static final int ROW = 308;

    public byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Writes the BMP of the photo into out (38862 bytes); 1 when done, 0 when raw is no photo. */
    public int decode(byte[] raw, byte[] out) {
        if (raw == null || raw.length != WIDTH * HEIGHT * 3 || out.length < 54 + ROW * HEIGHT) {
            return 0;
        }
        out[0] = 'B';
        out[1] = 'M';
        // File size, reserved, data offset, info size, width, height, planes and bits, no
        // compression, data size.
        int[] offsets = {2, 6, 10, 14, 18, 22, 26, 30, 34};
        int[] values = {54 + ROW * HEIGHT, 0, 54, 40, WIDTH, HEIGHT, 1 | 24 << 16, 0, ROW * HEIGHT};
        for (int i = 0; i < offsets.length; i++) {
            for (int b = 0; b < 4; b++) {
                out[offsets[i] + b] = (byte) (values[i] >> (8 * b));
            }
        }
        // BMP rows run bottom-up, each pixel as blue, green, red.
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int from = (y * WIDTH + x) * 3;
                int to = 54 + (HEIGHT - 1 - y) * ROW + x * 3;
                out[to] = raw[from + 2];
                out[to + 1] = raw[from + 1];
                out[to + 2] = raw[from];
            }
        }
        return 1;
    }
}
