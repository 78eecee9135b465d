package app.ui.my;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.galvabex.zhongjie.activity.my.InfoEditActivity;

/**
 * Picks the new avatar from the gallery (request 11; then the crop, then the upload).
 */
public class IconEditClickListener implements View.OnClickListener {

    public final InfoEditActivity activity;

    public IconEditClickListener(InfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 11);
    }
}
