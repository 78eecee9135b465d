/*
 * Lets a user view, replace and save the photo of the worker named by the launching intent's
 * idcardno extra. On start it requests the worker's info, and the reply reaches ActivityHandler on
 * the main looper, which shows the stored photo and reveals the download view when a photo id
 * exists. Tapping the photo opens a choice dialog. A gallery pick (request 0) or a camera shot
 * (request 1) goes to a system crop (request 2), whose output is decoded, shown at once and
 * uploaded. The upload reply is routed back to the handler, and a success is broadcast locally so
 * other screens can refresh.
 */
package com.galvabex.zhongjie.activity.worker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyNetworkImageView;

import app.main.core.activity.BaseActivity;
import app.worker.click.CancelClickListener;
import app.worker.click.PhotoChoiceClickListener;
import app.dialog.HintDialog;
import app.dialog.LoadingDialog;
import app.util.AppUpdater;
import app.util.HttpClient;
import app.util.ImageManager;
import app.util.PhotoUploadErrorListener;
import app.util.PhotoUploadRequest;
import app.util.PhotoUploadSuccessListener;
import common.util.AppUtils;
import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class WorkerIDPhotoActivity extends BaseActivity {
    /**
     * Read once in onCreate and used in three places: the idcardno parameter of both requests, the
     * saved file name and the upload broadcast.
     */
    public String idCardNo;
    public MyNetworkImageView photoView; //工人照片

    /**
     * Set by openCamera before the capture intent starts. When request 1 returns, this stored Uri
     * is cropped, not anything from the result intent.
     */
    public Uri cameraUri; //拍照原始照片Uri
    /**
     * Set in cropImage and read back when request 2 returns, to decode the cropped file.
     */
    public Uri cropUri; //裁剪照片Uri
    /**
     * Kept so onDestroy can recycle it.
     */
    public Bitmap photoBitmap; //裁剪后的照片
    /**
     * Set to null after each dismiss, so the handler and onDestroy never dismiss it twice.
     */
    public LoadingDialog progressDialog;
    public TextView downloadView; //下载照片

    public ActivityHandler handler;

    /**
     * Static and holding only a WeakReference, so queued network replies do not keep a finished
     * activity alive.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<WorkerIDPhotoActivity> activityRef;

        public ActivityHandler(Looper looper, WorkerIDPhotoActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message m) {
            // Drops the reply when the activity has already been collected.
            if (null == activityRef.get()) {
                return;
            }

            // The what value tells the replies apart: 1 is the worker-info reply and 2 is the
            // upload reply.
            switch (m.what) {
                case 1: { //获取工人信息
                    showWorkerInfo(activityRef.get(), (String) m.obj);
                    break;
                }
                case 2: { //照片上传结果
                    WorkerIDPhotoActivity activity = activityRef.get();
                    String res = (String) m.obj;
                    // The loading dialog is closed on every upload outcome, including the "error"
                    // reply.
                    if (null != activity.progressDialog) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    //上传错误
                    if (TextUtils.equals(res, "error")) {
                        // A transport failure shows nothing beyond closing the dialog.
                        break;
                    }

                    try {
                        // Malformed JSON or a missing ret field lands in the catch, which only
                        // prints the stack trace.
                        JSONObject resObj = new JSONObject(res);
                        int ret = resObj.getInt("ret");
                        // A ret of 0 shows the server's own message. Any other value is treated as
                        // success.
                        if (ret == 0) {
                            Toast.makeText(activity, resObj.optString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                            // The download view appears because a stored photo now exists.
                            activity.downloadView.setVisibility(View.VISIBLE);

                            String photoUrl = resObj.optString("photourl");
                            // optInt yields 0 when photoid is absent.
                            int photoId = resObj.optInt("photoid");

                            //广播照片更新
                            LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(activity);
                            Intent intent = new Intent();
                            intent.putExtra("idcardno", activity.idCardNo);
                            intent.putExtra("photoid", photoId);
                            intent.putExtra("photourl", photoUrl);
                            // Receivers must register for this action through
                            // LocalBroadcastManager, because the intent stays inside the app
                            // process.
                            intent.setAction("WORKER_TAKE_PHOTO");
                            broadcastHelper.sendBroadcast(intent);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_photo);

        // The handler is bound to the main looper so handleMessage can touch views directly.
        handler = new ActivityHandler(getMainLooper(), this);

        Intent intent = getIntent();
        idCardNo = intent.getStringExtra("idcardno");

        photoView = findViewById(R.id.photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoChoiceDialog(WorkerIDPhotoActivity.this);
            }
        });

        downloadView = findViewById(R.id.download);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the bitmap the view currently shows rather than fetching the URL again.
                // The cast requires the view to hold a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                String time = format.format(new Date());
                // The name is a fourteen-digit timestamp, an underscore, the card number and
                // ".jpg", so names only collide within the same second.
                String filename = time + "_" + idCardNo + ".jpg";
                Context context = WorkerIDPhotoActivity.this;
                // When storage is not writable, only the hint dialog is shown and nothing is
                // saved.
                if (!AppUpdater.isExternalStorageWritable()) {
                    new HintDialog(context,
                            "SD\u5361\u4e0d\u53ef\u7528\uff0c\u4e0b\u8f7d\u56fe\u7247\u3001\u7248\u672c\u66f4\u65b0\u7b49\u90e8\u5206\u529f\u80fd\u5c06\u4e0d\u80fd\u6b63\u5e38\u4f7f\u7528\uff01")
                            .show();
                } else {
                    // The name built above always ends in ".jpg", so JPEG is chosen here.
                    Bitmap.CompressFormat compressFormat = filename.endsWith(".png") ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG;
                    try {
                        //保存照片到photo目录
                        String dirPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                                ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/"
                                : context.getApplicationContext().getFilesDir().getAbsolutePath() + "/photo/";
                        // The path is the external storage root when media is mounted, otherwise
                        // the app's internal files directory. Either way the file goes under a
                        // photo subdirectory.
                        File dir = new File(dirPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // A slash in the card number would otherwise be read as a subdirectory, so
                        // it is replaced with an underscore.
                        String safeName = filename.replace("/", "_");
                        File file = new File(dir, safeName);
                        if (file.exists()) {
                            // Deleting an existing file of the same name means a save within the
                            // same second replaces it.
                            file.delete();
                        }
                        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                        try {
                            // Uses quality 90. The finally block closes the stream even if
                            // compress throws, and the outer catch then shows the failure toast.
                            bitmap.compress(compressFormat, 90, stream);
                            stream.flush();
                        } finally {
                            stream.close();
                        }
                        Toast.makeText(context, context.getString(R.string.save_photo_success), Toast.LENGTH_SHORT).show();
                        // Asks the media scanner to index the new file so gallery apps list it.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(Uri.fromFile(file));
                        context.sendBroadcast(scanIntent);
                        // From API 29 the directory and the file are also scanned through
                        // MediaScannerConnection.
                        if (Build.VERSION.SDK_INT >= 29) {
                            MediaScannerConnection.scanFile(context,
                                    new String[]{dir.getAbsolutePath(), file.getAbsolutePath()}, null, null);
                        }
                        file.getAbsolutePath();
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.save_photo_fail), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });

        String requestParam = "idcardno=" + idCardNo;
        String requestUrl = AppUtils.buildUrl("/worker/info.php", requestParam);
        // The 1 passed here matches case 1 of the handler, which calls showWorkerInfo.
        HttpClient.getInstance().sendRequest(requestUrl, 1, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking isRecycled avoids recycling a bitmap twice.
        if (null != photoBitmap && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 is the camera permission. The camera opens only on a first-result grant;
        // otherwise a toast is shown.
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //裁剪照片
    public void cropImage(Uri uri) {
        // The crop box is 5:7, and the 500x700 output keeps that ratio (500/5 = 100 = 700/7). The
        // result is written to crop.jpg in the app's external files directory, which is
        // overwritten on each crop. The two grant flags let the crop app read the source and write
        // cropUri. The result returns as request 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5); // 裁剪框比例
        intent.putExtra("aspectY", 7);
        intent.putExtra("outputX", 500); // 输出图片大小
        intent.putExtra("outputY", 700);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropUri = AppUtils.getFileUri(this, new File(getExternalFilesDir(null), "crop.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri); // 裁剪结果输出到cropUri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Cancelled picks, shots and crops leave the current photo
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: //从图库拿照片
                {
                    // The gallery returns the chosen image's Uri in the result data.
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                }
                case 1: //照相
                {
                    cropImage(cameraUri);
                    break;
                }
                case 2: //裁剪照片
                {
                    String cropImagePath = AppUtils.getPathFromUri(cropUri, this);
                    // If decoding yields null, nothing is displayed or uploaded and the user gets
                    // no message.
                    photoBitmap = BitmapFactory.decodeFile(cropImagePath);
                    if (null != photoBitmap) {
                        photoView.setLocalImageBitmap(photoBitmap); //照片立即显示

                        //正在上传
                        progressDialog = new LoadingDialog(WorkerIDPhotoActivity.this, getString(R.string.uploading), R.drawable.upload_anim, R.style.DialogCustom);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();

                        HashMap<String, String> headers = new HashMap<>();
                        String requestParam = "idcardno=" + idCardNo;
                        HttpClient httpClient = HttpClient.getInstance();
                        String requestUrl = AppUtils.buildUrl("/worker/photo_edit.php", requestParam);
                        // Both listeners receive 2 and the handler, so success and failure both
                        // arrive in case 2, which always closes this dialog.
                        Request<String> request = new PhotoUploadRequest(httpClient, 1, requestUrl,
                                new PhotoUploadSuccessListener(httpClient, 2, handler),
                                new PhotoUploadErrorListener(httpClient, 2, handler), headers, photoBitmap);
                        request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                        httpClient.requestQueue.add(request);
                    }

                    break;
                }
            }
        }
        // Every result is also passed to the superclass, whatever its code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //打开相机
    public static void launchCamera(WorkerIDPhotoActivity activity) {
        activity.openCamera();
    }

    /**
     * From API 29 an empty MediaStore row is inserted, on external storage when mounted and on
     * internal storage otherwise. The camera writes into that row. Older versions use icon.jpg in
     * the app's external files directory instead.
     */
    public final void openCamera() {
        if (Build.VERSION.SDK_INT >= 29) {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) { //是否有SD卡
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } else {
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues()); //没SD卡直接保存到手机存储
            }
        } else { //低于android10
            File imageFile = new File(getExternalFilesDir(null), "icon.jpg");
            cameraUri = AppUtils.getFileUri(WorkerIDPhotoActivity.this, imageFile);
        }
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When the insert returns null, no camera starts and the user gets no message.
        if (null != cameraUri) { //保证照片能放到指定路径下
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // The camera app needs write permission on the Uri to store the shot there.
            takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takeIntent, 1);
        }
    }

    //获取工人信息 1
    public static void showWorkerInfo(WorkerIDPhotoActivity activity, String res) {
        if (TextUtils.equals(res, "error")) {
            return;
        }

        try {
            JSONObject resObj = new JSONObject(res);
            int ret = resObj.getInt("ret");
            if (ret == 1) {
                JSONObject workerObj = resObj.optJSONObject("workerInfo");
                String photoUrl = workerObj.optString("photourl");

                ImageLoader imageLoader = ImageManager.getInstance().imageLoader;
                activity.photoView.setDefaultImageResId(R.drawable.default_camera_add);
                activity.photoView.setErrorImageResId(R.drawable.default_camera_add);
                activity.photoView.setImageUrl(photoUrl, imageLoader);

                //已有照片时显示下载
                int photoId = workerObj.optInt("photoid", 0);
                if (photoId > 0) {
                    activity.downloadView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The choice labels come from R.array.photo, and a tap on one is handled by
     * PhotoChoiceClickListener. The dialog can be dismissed with back or by touching outside it.
     */
    public static void showPhotoChoiceDialog(WorkerIDPhotoActivity activity) {
        String[] photoStr = activity.getResources().getStringArray(R.array.photo);
        String cancelStr = activity.getString(R.string.cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(photoStr, new PhotoChoiceClickListener(activity))
                .setNegativeButton(cancelStr, new CancelClickListener(activity))
                .setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
