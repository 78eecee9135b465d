/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a.g;

import com.baidu.ocr.sdk.exception.SDKError;

import d.b.a.a.b_2;

/** The SDK's HTTP client. */
public class e_2 {

    public static final e_2 INSTANCE = new e_2();

    public static e_2 c() {
        return INSTANCE;
    }

    /** Asks for a key-pair token. */
    public void b(b_2 listener, String url, String body) {
        listener.a.a(new SDKError(283505, "no OCR token service here", null));
    }
}
