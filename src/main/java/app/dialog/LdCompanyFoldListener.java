package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;

import common.text.StringUtils;

/**
 * Folds and unfolds the labour companies beyond foldLimit.
 */
public class LdCompanyFoldListener implements View.OnClickListener {

    /** The search popup. */
    public final JobSearchPopup popup;

    /**
     * Instantiates a new labour-company fold listener.
     *
     * @param popup The search popup.
     */
    public LdCompanyFoldListener(JobSearchPopup popup) {
        this.popup=popup;
    }

    /**
     * On click.
     *
     * @param view The view.
     */
    @Override
    public void onClick(View view) {
        int count=this.popup.ldCompanyLayout.getChildCount();

        // Does not need to do anything, if foldLimit is big enough.
        if (count<=this.popup.foldLimit){
            return;
        }

        // Gets the fold text and arrow icon.
        TextView moreTextView=(TextView) popup.foldButtonLayout.getChildAt(0);
        IconTextView arrow=(IconTextView) popup.foldButtonLayout.getChildAt(1);

        // If action is more on moreTextView, make layout visible and modify the icon direction and text on view.
        if (TextUtils.equals(moreTextView.getText().toString(),
                popup.context.getString(R.string.more))){
            // Makes all items in ldCompanyLayout to be visible.
            for (int i=popup.foldLimit;i<count;i++) {
                popup.ldCompanyLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
            StringUtils.updateFoldButton(popup.context, R.string.fold, moreTextView, arrow, 270F);
            // The choice is stored under "job_channel_all". commit() writes it synchronously
            // before the click finishes.
            popup.prefs.editor.putBoolean("job_channel_all",true);
            popup.prefs.editor.commit();
        }else {
            // Hides the items of ldCompanyLayout beyond foldLimit.
            for (int i=popup.foldLimit;i<count;i++) {
                popup.ldCompanyLayout.getChildAt(i).setVisibility(View.GONE);
            }
            StringUtils.updateFoldButton(popup.context, R.string.more, moreTextView, arrow, 90F);
            popup.prefs.editor.putBoolean("job_channel_all",false);
            popup.prefs.editor.commit();
        }
    }

}
