/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a;

import com.baidu.ocr.sdk.exception.OCRError;

/** Runs a request once a licence-file token has come. */
public class c_2 implements e_2 {

    public final d_2 client;
    public final a_2 task;

    public c_2(d_2 client, a_2 task) {
        this.client = client;
        this.task = task;
    }

    @Override
    public void b(Object token) {
        task.b(token);
    }

    @Override
    public void a(OCRError error) {
        task.a(error);
    }
}
