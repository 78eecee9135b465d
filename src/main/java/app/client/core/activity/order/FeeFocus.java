package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util.HttpClient;
import common.util.AppUtils;

public class FeeFocus implements View.OnFocusChangeListener {

    public final ReaderActivity activity;

    public FeeFocus(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            search(activity);
        }
    }

    /**
     * Asks for the fee texts that match the field (all of them when it is empty); the reply comes
     * back as code 5.
     */
    public static void search(ReaderActivity activity) {
        try {
            String parameter = "keyword=" + URLEncoder.encode(activity.feeInput.getText().toString(), "UTF-8");
            HttpClient.getInstance().get(AppUtils.buildUrl("/fee/suggest.php", parameter), 5, activity.handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
