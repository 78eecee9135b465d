/*
 * Sends a request to the staff delete endpoint once the delete dialog is confirmed, and the
 * fragment's handler deals with the reply.
 */
package app.common.callback;

import app.dialog.InputDialog;
import app.util.HttpClient;
import common.util.AppUtils;

public class StaffDeleteCallback implements InputDialog.InputListener {
    public final MyFragment fragment;

    public StaffDeleteCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String content) {
        // The URL is built with an empty query, and the value 2 goes with the request to
        // fragment.handler, where the reply is told apart.
        HttpClient.getInstance().sendRequest(AppUtils.buildUrl("/zhongjie/staff_del.php", ""), 2, this.fragment.handler);
    }
}
