/*
 * Routes a pick in the photo source dialog; the outcomes return to WorkerIDPhotoActivity's
 * permission and activity result callbacks, matched by request codes 3 and 0.
 */
package app.worker.click;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.galvabex.zhongjie.activity.worker.WorkerIDPhotoActivity;

/**
 * The photo's source (R.array.photo): the camera, once its permission is granted (request 3), or
 * the gallery (request 0).
 */
public class PhotoChoiceClickListener implements DialogInterface.OnClickListener {

    public final WorkerIDPhotoActivity activity;

    public PhotoChoiceClickListener(WorkerIDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the camera; every other index falls through to the gallery.
        if (which == 0) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Only asks for the permission here; the answer arrives in the activity's
                // permission result callback under request code 3.
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
            } else {
                WorkerIDPhotoActivity.launchCamera(activity);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // The picked image comes back to the activity's onActivityResult under request code 0.
            activity.startActivityForResult(intent, 0);
        }
    }
}
