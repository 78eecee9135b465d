/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package com.baidu.ocr.sdk.jni;

import android.content.Context;

public class JniInterface {

    /** Why the native library is not there. */
    public static Throwable a = new UnsatisfiedLinkError("no OCR native library here");

    public byte[] init(Context context, String deviceInfo) {
        throw new UnsupportedOperationException("no OCR native library here", a);
    }
}
