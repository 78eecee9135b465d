/*
 * Opens CompanyEditActivity for the current zhongjie on click, passing it as the "zhongjieInfo"
 * extra.
 */
package app.ui.company;

import android.content.Intent;
import android.view.View;

import com.galvabex.zhongjie.activity.company.CompanyEditActivity;
import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

public class CompanyEditOpenListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    public CompanyEditOpenListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both gates must pass: the zhongjie exists with state 1, and the edit button is not GONE,
        // so a hidden button blocks this; an INVISIBLE one does not.
        if (activity.zhongjie != null && activity.zhongjie.getState() == 1) {
            if (activity.editButton.getVisibility() != View.GONE) {
                Intent intent = new Intent(activity, CompanyEditActivity.class);
                intent.putExtra("zhongjieInfo", activity.zhongjie);
                activity.startActivity(intent);
            }
        }
    }
}
