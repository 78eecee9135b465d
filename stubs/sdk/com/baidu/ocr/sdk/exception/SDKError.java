/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package com.baidu.ocr.sdk.exception;

public class SDKError extends OCRError {

    public SDKError(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }
}
