package app.dialog;

import androidx.core.content.ContextCompat;
import android.view.View;

import com.galvabex.zhongjie.R;

public class LookMeClickListener implements View.OnClickListener {

    public final OrderSearchPopup panel;

    public LookMeClickListener(OrderSearchPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Selects the "look me" option. It sets isManager, highlights lookMeView and reverts
        // lookAllView; LookAllClickListener does the exact inverse.
        panel.isManager = true;
        panel.lookMeView.setBackgroundResource(R.drawable.shape_main);
        panel.lookMeView.setTextColor(ContextCompat.getColor(panel.context, R.color.white));
        panel.lookAllView.setBackgroundResource(R.drawable.layer_bgwhite);
        panel.lookAllView.setTextColor(panel.context.getColor(R.color.gray_333));
    }
}
