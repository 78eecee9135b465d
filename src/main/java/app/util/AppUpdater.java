/*
 * Offers and installs an app update. showUpdateDialog asks the user and checks whether the active
 * network is wifi; on wifi it calls downloadUpdate directly, otherwise it first asks for
 * confirmation through an InputDialog whose listener calls downloadUpdate with the stored apkUrl.
 * downloadUpdate shows a horizontal progress dialog and runs downloadApk on a new thread, which
 * streams the URL into a fixed file in the app's external files dir while advancing that dialog.
 * On success the thread launches a view intent for the APK; on a null result or an exception it
 * posts a failure toast to the main looper.
 */
package app.util;

import common.util.AppUtils;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvabex.zhongjie.activity.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import app.dialog.HintDialog;
import app.dialog.InputDialog;

public class AppUpdater {
    public Context context;
    public String apkUrl;

    public AppUpdater(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl  = apkUrl;
    }

    /**
     * Returns null without downloading when the storage probe fails or the server reports no
     * positive content length, which includes -1 for an unknown length.
     */
    public static File downloadApk(AppUpdater updater, String apkUrl, ProgressDialog pd) throws Exception{
        File apk = null;
        if (AppUpdater.isExternalStorageWritable()) {
            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Asks for an uncompressed body so the reported content length counts the same bytes
            // that are read below, letting progress reach the dialog's maximum.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(5 * 1000);
            // The length becomes the progress maximum, so the dialog's bar is scaled in bytes.
            int len = conn.getContentLength();
            if (len > 0) {
                pd.setMax(len);
                InputStream is  = conn.getInputStream();
                File apkDir = MyApplication.context.getExternalFilesDir(null);
                apk = new File(apkDir, "zhongjiehelper.apk");
                if (apk.exists()) {
                    apk.delete();
                }
                apk.setWritable(true);
                FileOutputStream fos = new FileOutputStream(apk);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buf = new byte[1024];
                int ch;
                int count = 0;
                // The finally block closes the streams and connection even when a read or write
                // throws; the exception still propagates to the caller.
                try {
                    while ((ch = bis.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                        count += ch;
                        // Progress is the running byte total: a 3000-byte body read as 1024, 1024
                        // and 952 bytes reports 1024, 2048, then 3000.
                        pd.setProgress(count);
                    }
                } finally {
                    fos.close();
                    bis.close();
                    is.close();
                    conn.disconnect();
                }
            }
        }

        return apk;
    }

    // probes the external files dir by creating and deleting a test file
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            try{
                // A timestamp name keeps the probe from clashing with a file already there;
                // createNewFile returns false if the name does exist, and that false is what this
                // method reports.
                long time = new Date().getTime();
                File dir = MyApplication.context.getExternalFilesDir(null);
                File file = new File(dir, time + ".test");
                boolean ret = file.createNewFile();
                file.delete();
                return ret;
            }catch(IOException e){
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Uses the URL argument, not the apkUrl field; callers in this class pass the field.
     */
    public final void downloadUpdate(String apkUrl) {
        if (isExternalStorageWritable()) {
            final String url = apkUrl;
            ProgressDialog pd = new ProgressDialog(context);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setIndeterminate(false);
            pd.setMessage("正在下载更新");
            // A null format hides the byte counts beside the bar, leaving only the percentage.
            pd.setProgressNumberFormat(null);
            // Touches outside the dialog are ignored, so it stays up until the worker thread
            // dismisses it.
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            final ProgressDialog dialog = pd;

            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Runs on the worker thread, so the network and file I/O stay off the UI
                        // thread.
                        File apk = downloadApk(AppUpdater.this, url, dialog);
                        dialog.dismiss();
                        if (apk != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The package-archive MIME type makes the system route this view
                            // intent to the package installer.
                            intent.setDataAndType(AppUtils.getFileUri(context, apk), "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        }
                        else {
                            // The worker thread has no looper, so the toast is posted to the main
                            // looper instead of shown here.
                            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(context, "下载新版本失败", Toast.LENGTH_SHORT));
                        }
                    } catch (Exception e) {
                        dialog.dismiss();
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(context, "下载新版本失败", Toast.LENGTH_SHORT));
                        e.printStackTrace();
                    }
                }
            };

            thread.start();
        }
        else {
            // Shown instead of any download when the storage probe fails.
            HintDialog failDialog = new HintDialog(context, "SD卡不可用，下载图片、版本更新等部分功能将不能正常使用！");
            failDialog.show();
        }
    }

    // 1 when the active network is wifi, -1 otherwise
    private static int getNetworkType(Context context) {
        int netType = -1;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this stays -1, so an offline user takes the non-wifi confirmation
        // path.
        Network network = cm.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                netType = 1;
            }
        }
        return netType;
    }

    public void showUpdateDialog() {
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(context);
        updateDialog.setTitle("版本升级");
        updateDialog.setMessage("检测到最新版本，请及时更新！");
        updateDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int type = getNetworkType(context);
                if (type == 1) {
                    downloadUpdate(apkUrl);
                }
                else {
                    InputDialog inputDialog = new InputDialog(context, "您当前处于非wifi环境，是否要继续下载？");
                    inputDialog.setEnsureText("继续");
                    // Confirming in this dialog calls downloadUpdate with this updater's apkUrl,
                    // the same call the wifi branch makes directly.
                    inputDialog.confirmListener = new UpdateConfirmListener(AppUpdater.this);
                    inputDialog.show();
                }
            }
        });
        updateDialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        updateDialog.create().show();
    }
}
