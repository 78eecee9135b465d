package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvabex.zhongjie.R;

/**
 * A progress dialog showing a message beside a frame animation. The constructor only stores the
 * message and the drawable resource; onCreate inflates dialog_upload, sets that resource as the
 * image background and posts a StartAnimationRunnable that starts it.
 */
public class LoadingDialog extends ProgressDialog {

    public String message;

    public TextView messageView;

    public int frameResId;

    public ImageView imageView;

    public AnimationDrawable frameAnimation;

    public LoadingDialog(Context context, String message, int frameResId, int themeResId) {
        super(context, themeResId);
        this.message = message;
        this.frameResId = frameResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_upload);

        messageView = findViewById(R.id.dialog_upload_text);
        imageView = findViewById(R.id.dialog_upload_img);
        imageView.setBackgroundResource(frameResId);
        // The cast throws ClassCastException unless frameResId names an animation-list drawable.
        frameAnimation = (AnimationDrawable) imageView.getBackground();
        // Started through a post to the image view, so start runs later on the UI thread instead
        // of inside onCreate.
        imageView.post(new StartAnimationRunnable(this));
        messageView.setText(message);
    }
}
