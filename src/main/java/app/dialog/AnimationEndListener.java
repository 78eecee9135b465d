package app.dialog;

import android.view.animation.Animation;

import com.galvabex.zhongjie.custom.MatrixImageView.AnimationHost;

/**
 * When an animation on the host's matrix image view ends, clears that animation and applies the
 * view's currentMatrix as its image matrix, so the final placement comes from the matrix once the
 * animation is removed. Start and repeat events do nothing.
 */
public class AnimationEndListener implements Animation.AnimationListener {

    public final AnimationHost host;

    public AnimationEndListener(AnimationHost d) {
        this.host = d;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.matrixView.clearAnimation();
        host.matrixView.setImageMatrix(host.matrixView.currentMatrix);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
