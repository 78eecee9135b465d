/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and answers every
 * recognition with an error: no OCR service runs here.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public final int errorCode;

    public OCRError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
