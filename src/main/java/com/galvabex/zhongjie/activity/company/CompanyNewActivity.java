/*
 * Collects a company name and, when resubmitting, a certificate image, and sends them through
 * CompanyNewSubmitListener. Tapping the image starts a gallery pick whose result, request code 1,
 * is decoded into the preview. The reply reaches the main-thread handler, which closes the loading
 * dialog and on success stores the company with staff state 1, broadcasts COMPANY_CREATE so
 * CompanyInfoActivity reloads, and finishes.
 */
package com.galvabex.zhongjie.activity.company;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Zhongjie;

import app.dialog.LoadingDialog;
import app.main.core.activity.BaseActivity;
import app.ui.company.CompanyNewSubmitListener;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * Creates a company, which the platform then verifies (state 0); with the "zhongjieInfo" extra it
 * resubmits a company that must be renewed (state 2), with its certificate.
 */
public class CompanyNewActivity extends BaseActivity {

    public EditText nameEdit;
    public ImageView imageView;
    public boolean certRequired;
    public Zhongjie zhongjie;
    public Handler handler;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_new);
        zhongjie = (Zhongjie) getIntent().getSerializableExtra("zhongjieInfo");
        // The extra alone sets the mode: present means resubmission, where the certificate section
        // is shown.
        certRequired = zhongjie != null;
        nameEdit = findViewById(R.id.name);
        imageView = findViewById(R.id.image);
        if (zhongjie != null) {
            nameEdit.setText(zhongjie.getName());
        }
        findViewById(R.id.layout_cert).setVisibility(certRequired ? View.VISIBLE : View.GONE);
        // Request code 1 ties this pick to onActivityResult below.
        imageView.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), 1));
        findViewById(R.id.layout_submit).setOnClickListener(new CompanyNewSubmitListener(this));
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // Assumes loadingDialog was created before the request was sent.
            loadingDialog.dismiss();
            Zhongjie created = CompanyReply.read(this, msg);
            if (created != null) {
                CompanyReply.store(prefs, created, 1);
                CompanyReply.announce(this, "COMPANY_CREATE");
                ToastUtil.show(this, getString(R.string.submit_complete), Toast.LENGTH_SHORT);
                finish();
            }
            return true;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no URI is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = AppUtils.getPathFromUri(data.getData(), this);
            // A URI that cannot be mapped to a file path leaves the previous preview in place.
            if (path != null) {
                // decodeFile gives null for an unreadable file, which clears the preview.
                imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }
}
