package app.client.core.activity.order;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

/**
 * The reader screen as the NFC reader's listener.
 */
public class NfcReadListener {

    public final ReaderActivity activity;

    public NfcReadListener(ReaderActivity activity) {
        this.activity = activity;
    }
}
