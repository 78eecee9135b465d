package app.order.list;

import android.view.View;

import com.galvabex.zhongjie.activity.order.OrderEditActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util.HttpClient;
import common.util.AppUtils;

public class FeeFocusListener implements View.OnFocusChangeListener {

    public final OrderEditActivity activity;

    public FeeFocusListener(OrderEditActivity activity) {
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
    public static void search(OrderEditActivity activity) {
        try {
            String parameter = "keyword=" + URLEncoder.encode(activity.feeEdit.getText().toString(), "UTF-8");
            HttpClient.getInstance().request(AppUtils.buildUrl("/fee/suggest.php", parameter), 5, activity.resultHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
