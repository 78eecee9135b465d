/*
 * Confirm handler of a dialog that removes one listed ID card: it drops the card from the
 * activity's map, takes its row view out of the layout and updates the count.
 */
package app.client.core.activity.order;

import android.view.View;

import com.galvabex.zhongjie.activity.order.ReaderActivity;
import com.galvabex.zhongjie.model.IDCardInfo;

import app.dialog.InputDialog;
import common.util.AppUtils;

/**
 * Takes a confirmed card off the list; the empty text shows again when none is left.
 */
public class DeleteIdCardClick implements InputDialog.InputListener {

    public final ReaderActivity activity;
    public final View itemView;
    public final IDCardInfo idCardInfo;

    public DeleteIdCardClick(ReaderActivity activity, View itemView, IDCardInfo idCardInfo) {
        this.activity = activity;
        this.itemView = itemView;
        this.idCardInfo = idCardInfo;
    }

    @Override
    public void onConfirm(String input) {
        // The card is looked up in the map by its upper-cased number.
        activity.idCardMap.remove(idCardInfo.getIdcardno().toUpperCase());
        activity.idCardLayout.removeView(itemView);
        // Passes -1 to changeCount for the count shown in numText, one step per removed row.
        AppUtils.changeCount(activity.numText, -1);
        // Only when the last card goes is the list hidden and the empty text shown; removing one
        // of several leaves both as they are.
        if (activity.idCardMap.isEmpty()) {
            activity.emptyListText.setVisibility(View.VISIBLE);
            activity.listLayout.setVisibility(View.GONE);
        }
    }
}
