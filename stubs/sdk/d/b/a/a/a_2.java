/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and answers every
 * recognition with an error: no OCR service runs here.
 */
package d.b.a.a;

import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.exception.SDKError;

import java.io.File;

import d.b.a.a.f.b_2;
import d.b.a.a.g.j;

/** One recognition request of an image. */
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
        a(new SDKError(283504, "no OCR service here", null));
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
