/*
 * Submits the order read by NFC, or, if no ID card has been read yet, shows a prompt to scan
 * first.
 */
package app.order.list;

import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.ReaderActivity;

import app.util.ToastUtil;

public class NfcScanClick implements View.OnClickListener {

    public final ReaderActivity activity;

    public NfcScanClick(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty idCardMap means nothing has been scanned, so submitOrder is never reached with
        // no data.
        if (activity.idCardMap.isEmpty()) {
            ToastUtil.show(activity, activity.getString(R.string.nfc_scan), Toast.LENGTH_SHORT);
        } else {
            ReaderActivity.submitOrder(activity, false);
        }
    }
}
