/*
 * Checks the company name on the edit screen and, if it is present, posts it as the "name" field
 * to the edit endpoint, with the reply delivered to the activity's handler.
 */
package app.ui.company;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.company.CompanyEditActivity;

import app.util.HttpClient;
import app.util.ToastUtil;
import common.util.AppUtils;

import java.util.HashMap;

public class CompanyEditSubmitListener implements View.OnClickListener {
    public final CompanyEditActivity activity;

    public CompanyEditSubmitListener(CompanyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty name stops here with a prompt toast and sends nothing.
        if (TextUtils.isEmpty(activity.nameEdit.getText())) {
            ToastUtil.show(activity, activity.getString(R.string.input_company_name), Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", activity.nameEdit.getText().toString());
        HttpClient.getInstance().request(AppUtils.buildUrl("/zhongjie/edit.php", ""), 1, activity.handler, map);
        // The loading dialog appears after the request call returns, covering the wait for the
        // handler's reply.
        activity.showLoadingDialog();
    }
}
