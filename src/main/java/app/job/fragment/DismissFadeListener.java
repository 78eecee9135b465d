/*
 * When the search popup closes, fades the shared dim view from opaque to transparent over 200 ms,
 * then removes it from the decor view.
 */
package app.job.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public class DismissFadeListener implements PopupWindow.OnDismissListener {

    public final SearchFragment owner;

    public DismissFadeListener(SearchFragment owner) {
        this.owner = owner;
    }

    // 窗口关闭时渐隐
    @Override
    public void onDismiss() {
        AlphaAnimation a = new AlphaAnimation(1, 0);
        a.setDuration(200);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the end of the fade so the fade can be seen. This undoes the
                // addView done each time SearchPopupClickListener opens the popup, so each open is
                // matched by one removal.
                owner.decorView.removeView(owner.dimView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        owner.dimView.startAnimation(a);
    }
}
