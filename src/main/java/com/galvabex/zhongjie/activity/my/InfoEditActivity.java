/*
 * Lets the user edit their display name and avatar, and closes itself when a "MY_PASS_MODIFY"
 * local broadcast arrives. For the avatar, onActivityResult takes the picked image (request 11)
 * and sends it to the system crop action, which writes a 1080x1080 JPEG to crop.jpg. The cropped
 * result (request 12) is decoded, shown, and uploaded to "/my/icon_edit.php" with message code 2
 * while a loading dialog is shown. InfoEditHandler runs on the main looper and routes code 1 to
 * onEditResponse and code 2 to onIconResponse. Both close the dialog, store the new value in prefs
 * on success, and broadcast "MY_INFO_EDIT" or "MY_ICON_EDIT".
 */
package com.galvabex.zhongjie.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageLoader;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.CircleImageView;

import common.util.AppUtils;
import app.main.core.activity.BaseActivity;
import app.ui.my.IconEditClickListener;
import app.common.callback.InfoEditSaveListener;
import app.common.callback.PassModifyClickListener;
import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ImageManager;
import app.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class InfoEditActivity extends BaseActivity {

    public EditText nameEdit;
    public CircleImageView avatar;
    public Uri cropUri;
    public LoadingDialog uploadDialog;
    public InfoEditHandler handler;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; on "MY_PASS_MODIFY" it
     * finishes this screen, and any other action is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case "MY_PASS_MODIFY":
                    InfoEditActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_staff_edit);
        // The handler is built on the main looper before any listener or upload can hand it out,
        // so responses are processed on the UI thread.
        this.handler = new InfoEditHandler(this.getMainLooper(), this);

        this.avatar = this.findViewById(R.id.icon);
        // Default and error images are set before the URL is loaded, so the placeholder is shown
        // while loading or if loading fails.
        this.avatar.setDefaultImageResId(R.drawable.default_icon);
        this.avatar.setErrorImageResId(R.drawable.default_icon);
        this.findViewById(R.id.icon_edit).setOnClickListener(new IconEditClickListener(this));
        this.nameEdit = this.findViewById(R.id.name);

        ImageLoader imageLoader = ImageManager.getInstance().imageLoader;
        this.avatar.setImageUrl(prefs.prefs.getString("photourl", ""), imageLoader);
        if (!TextUtils.isEmpty(prefs.getName())) {
            this.nameEdit.setText(prefs.getName());
            // Places the cursor after the last character of the prefilled name.
            this.nameEdit.setSelection(prefs.getName().length());
        }

        this.findViewById(R.id.layout_submit).setOnClickListener(new InfoEditSaveListener(this));
        this.findViewById(R.id.layout_pass_modify).setOnClickListener(new PassModifyClickListener(this));
        IntentFilter mIntent = new IntentFilter();
        mIntent.addAction("MY_PASS_MODIFY");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, mIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed as the screen goes away, so no dialog window stays attached to a
        // destroyed activity.
        this.dismissUploadDialog();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
    }

    /**
     * Created lazily and reused while it exists; dismissUploadDialog nulls the field, so the next
     * call builds a fresh dialog.
     */
    public final void showUploadDialog() {
        if (this.uploadDialog == null) {
            this.uploadDialog = new LoadingDialog(this, this.getString(R.string.uploading), R.drawable.upload_anim, R.style.DialogCustom);
            this.uploadDialog.setCanceledOnTouchOutside(false);
        }
        this.uploadDialog.show();
    }

    public final void dismissUploadDialog() {
        if (this.uploadDialog != null) {
            this.uploadDialog.dismiss();
            this.uploadDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker or crop does nothing here; super.onActivityResult still runs for
        // every result.
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                case 11:
                    Uri pickUri = intent.getData();
                    //裁剪
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setDataAndType(pickUri, "image/*");
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 1080);
                    cropIntent.putExtra("outputY", 1080);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    // Kept in a field because the crop result is read back from this file at
                    // request 12, not from the returned intent.
                    this.cropUri = AppUtils.getFileUri(this, new File(this.getExternalFilesDir(null), "crop.jpg"));
                    cropIntent.putExtra("output", this.cropUri);
                    // Grants the crop activity read access to the source image and write access to
                    // the output URI.
                    cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    this.startActivityForResult(cropIntent, 12);
                    break;
                case 12:
                    //上传
                    Bitmap bitmap = BitmapFactory.decodeFile(AppUtils.getPathFromUri(this.cropUri, this));
                    // If decoding fails, nothing is shown, uploaded or spinner-displayed.
                    if (bitmap != null) {
                        this.avatar.setLocalImageBitmap(bitmap);
                        // An immutable ARGB_8888 copy is uploaded, so the upload works on a bitmap
                        // separate from the one now displayed.
                        Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        String uri = AppUtils.buildUrl("/my/icon_edit.php", "");
                        // Code 2 makes the response go to onIconResponse through the handler.
                        HttpClient.getInstance().upload(uri, 2, this.handler, null, temp);
                        this.showUploadDialog();
                    }
                    break;
                default:
                    break;
            }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive; messages that arrive after the activity is collected are dropped.
     */
    public static class InfoEditHandler extends Handler {
        public final WeakReference<InfoEditActivity> activityRef;
        public InfoEditHandler(Looper mainLooper, InfoEditActivity activity) {
            super(mainLooper);
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (this.activityRef.get() == null) return;
            switch (msg.what) {
                case 1:
                    onEditResponse(this.activityRef.get(), (String) msg.obj);
                    break;
                case 2:
                    onIconResponse(this.activityRef.get(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * "error" marks a failed request and ends quietly after the dialog closes. ret 1 stores the
     * returned username and broadcasts "MY_INFO_EDIT"; any other ret shows the server's message.
     * Malformed JSON is only printed.
     */
    public static void onEditResponse(InfoEditActivity activity, String result) {
        activity.dismissUploadDialog();
        if ("error".equals(result))
            return;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("ret") == 1) {
                ToastUtil.show(activity, activity.getString(R.string.edit_complete), Toast.LENGTH_SHORT);
                String uName = jsonObject.optString("username");
                activity.prefs.setName(uName);
                Intent intent = new Intent();
                intent.setAction("MY_INFO_EDIT");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                ToastUtil.show(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onIconResponse(InfoEditActivity activity, String result) {
        activity.dismissUploadDialog();
        if ("error".equals(result))
            return;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("ret") == 1) {
                String uIconUrl = jsonObject.optString("photourl");
                activity.prefs.setPhotoUrl(uIconUrl);
                // The displayed drawable is the cropped bitmap set at request 12. It is turned
                // into bytes and sent in the "bitmap" extra of "MY_ICON_EDIT". If the drawable is
                // not a BitmapDrawable, the cast throws and is caught below after the URL was
                // already saved.
                BitmapDrawable drawable = (BitmapDrawable) activity.avatar.getDrawable();
                byte[] bytes = AppUtils.toBytes(drawable.getBitmap());
                Intent intent = new Intent();
                intent.setAction("MY_ICON_EDIT");
                intent.putExtra("bitmap", bytes);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                ToastUtil.show(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
