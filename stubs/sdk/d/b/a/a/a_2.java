/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.exception.SDKError;

import java.io.File;
import java.nio.charset.StandardCharsets;

import d.b.a.a.f.b_2;
import d.b.a.a.f.c_2;
import d.b.a.a.g.j;

/**
 * One recognition request of an image. The image carries the card's fields as a strip of 8 x 8
 * pixel blocks, 64 to a row from the top left, dark for 1 and light for 0: a 16-bit length, then
 * that many bytes of UTF-8 text "number|name|address|ethnic group|gender|birthday yyyyMMdd".
 */
public class a_2 {

    public final d_2 client;
    public final b_2 params;
    public final j parser;
    public final File image;
    public final e_2 listener;

    public a_2(d_2 client, b_2 params, j parser, File image, e_2 listener) {
        this.client = client;
        this.params = params;
        this.parser = parser;
        this.image = image;
        this.listener = listener;
    }

    /** Runs the request with this token; the answer comes on the main thread. */
    public void b(Object token) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        String[] fields = bitmap == null ? new String[0] : new String(read(bitmap), StandardCharsets.UTF_8).split("\\|", -1);
        if (fields.length != 6) {
            a(new SDKError(216633, "recognize id card error", null));
            return;
        }
        final c_2 result = new c_2();
        result.i = parser.side;
        result.d_4 = word(fields[0]);
        result.f = word(fields[1]);
        result.c = word(fields[2]);
        result.h = word(fields[3]);
        result.g = word(fields[4]);
        result.e = word(fields[5]);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(result);
            }
        });
    }

    public static c_2.Word word(String text) {
        c_2.Word word = new c_2.Word();
        word.a = text;
        return word;
    }

    /** The bytes of the strip, or none when the image holds no whole strip. */
    public static byte[] read(Bitmap bitmap) {
        if (bitmap.getWidth() < 512 || bitmap.getHeight() < 8) {
            return new byte[0];
        }
        int length = 0;
        for (int bit = 0; bit < 16; bit++) {
            length = length << 1 | bitAt(bitmap, bit);
        }
        if (length == 0 || 16 + length * 8 > 64 * (bitmap.getHeight() / 8)) {
            return new byte[0];
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length * 8; i++) {
            bytes[i / 8] = (byte) (bytes[i / 8] << 1 | bitAt(bitmap, 16 + i));
        }
        return bytes;
    }

    public static int bitAt(Bitmap bitmap, int bit) {
        int x = bit % 64 * 8 + 4;
        int y = bit / 64 * 8 + 4;
        return (bitmap.getPixel(x, y) & 0xff) < 128 ? 1 : 0;
    }

    public void a(final OCRError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(error);
            }
        });
    }
}
