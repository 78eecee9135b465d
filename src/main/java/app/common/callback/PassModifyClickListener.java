/*
 * Opens the password change screen, using the held InfoEditActivity as both the Intent context and
 * the launcher on every click.
 */
package app.common.callback;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.login.PassModifyActivity;
import com.galvabex.zhongjie.activity.my.InfoEditActivity;

public class PassModifyClickListener implements View.OnClickListener {

    public final InfoEditActivity activity;

    public PassModifyClickListener(InfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PassModifyActivity.class);
        this.activity.startActivity(intent);
    }
}
