/*
 * Collects the edited fields of the order edit screen into a form map and posts it to
 * /order/edit.php. The reply goes to the activity's resultHandler. The LoadingDialog cannot be
 * dismissed by tapping outside and is kept in activity.progressDialog.
 */
package app.order.list;

import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.order.OrderEditActivity;

import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ToastUtil;

import common.text.StringUtils;
import common.util.AppUtils;

import java.util.HashMap;

/**
 * Posts the edited order (reply code 11) and shows a blocking progress dialog.
 */
public class SubmitClickListener implements View.OnClickListener {

    public final OrderEditActivity activity;

    public SubmitClickListener(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a loaded order nothing is sent, and a toast reports that the data could not be
        // fetched.
        if (activity.order == null) {
            ToastUtil.show(activity, activity.getString(R.string.getdata_fail), Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("orderid", activity.orderId);
        // Each field is copied by StringUtils.putText under the form key given as its last
        // argument.
        StringUtils.putText(activity.jobEdit, postMap, "job");
        StringUtils.putText(activity.feeEdit, postMap, "feedesc");
        StringUtils.putText(activity.channelEdit, postMap, "channel");
        StringUtils.putText(activity.storeEdit, postMap, "store");
        StringUtils.putText(activity.agentEdit, postMap, "agent");
        StringUtils.putText(activity.recommenderEdit, postMap, "recommender");
        // The state is sent as the decimal index chosen in the state group, so 3 becomes "3".
        postMap.put("state", String.valueOf(activity.orderState));
        HttpClient.getInstance().post(AppUtils.buildUrl("/order/edit.php", ""), 11, activity.resultHandler, postMap);
        // The dialog is created after the post call returns. It is stored in
        // activity.progressDialog, replacing any dialog held there before, and nothing in this
        // method closes it.
        activity.progressDialog = new LoadingDialog(activity, activity.getString(R.string.updating),
                R.drawable.upload_anim, R.style.DialogCustom);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
    }
}
