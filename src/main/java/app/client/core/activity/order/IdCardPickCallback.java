/*
 * Callback used after an ID card image is picked: on success it hands the received token to the
 * activity's OCR manager and then recognises the image at path for the given side; on error it
 * dismisses the upload dialog.
 */
package app.client.core.activity.order;

import com.baidu.ocr.sdk.exception.OCRError;
import com.galvabex.zhongjie.activity.order.ReaderActivity;

import d.b.a.a.e_2;

/**
 * Once the OCR token is there, the picked image is recognised.
 */
public class IdCardPickCallback implements e_2 {

    public final ReaderActivity activity;
    public final String side;
    public final String path;

    public IdCardPickCallback(ReaderActivity activity, String side, String path) {
        this.activity = activity;
        this.side = side;
        this.path = path;
    }

    @Override
    public void b(Object token) {
        activity.ocrManager.e((d.b.a.a.f.a_2) token);
        // Runs only after the token has been handed over.
        activity.recognizeIdCard(side, path);
    }

    @Override
    public void a(OCRError error) {
        activity.dismissUploadDialog();
    }
}
