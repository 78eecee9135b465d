/*
 * Builds a title-less dialog that shows each string of items as a centered, tappable row inside
 * the inflated layout's item container. Rows are created once, in the constructor, and each gets a
 * MultiStateClickListener holding this dialog and the row's index in items.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvabex.zhongjie.R;

import common.util.AppUtils;

/**
 * Dialog showing a list of selectable items.<br>
 */
public class SelectDialog extends Dialog {

    /** The items. */
    public String[] items;

    /** The call back. */
    public DialogCallback callback;

    /**
     * The callback.
     */
    public interface DialogCallback {
    }

    /**
     * Instantiates a new select dialog.
     *
     * @param context The context.
     * @param items The items.
     */
    public SelectDialog(Context context, String[] items) {
        super(context);
        this.items=items;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select, null);
        LinearLayout linearLayout=view.findViewById(R.id.layout_item);
        linearLayout.removeAllViews();
        // items must be non-null; an empty array leaves the list with no rows.
        int count=this.items.length;
        for (int i=0;i<count;i++){
            TextView tv=new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tv.setText(this.items[i]);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.layer_bottom);
            int padding=AppUtils.dpToPx(getContext(),20);
            tv.setPadding(0, padding, 0, padding);
            // The listener receives the row's position i in items, not its text.
            tv.setOnClickListener(new MultiStateClickListener(this,i));
            // Only the final row swaps the layer_bottom background set above for plain white.
            if (i==count-1){
                tv.setBackgroundResource(R.color.white);
            }
            linearLayout.addView(tv);
        }

        // Android requires window features to be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.setContentView(view);
    }

}
