/*
 * Switches the order search panel to the show-all option: isManager becomes false, look-me takes
 * the plain white look with grey text, and look-all takes the main shape with white text.
 */
package app.dialog;

import androidx.core.content.ContextCompat;
import android.view.View;

import com.galvabex.zhongjie.R;

public class LookAllClickListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public LookAllClickListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The mirror of LookMeClickListener. ApplyListener later saves this choice as look_me 0.
        panel.isManager = false;
        panel.lookMeView.setBackgroundResource(R.drawable.layer_bgwhite);
        panel.lookMeView.setTextColor(ContextCompat.getColor(panel.context, R.color.gray_333));
        panel.lookAllView.setBackgroundResource(R.drawable.shape_main);
        panel.lookAllView.setTextColor(panel.context.getColor(R.color.white));
    }
}
