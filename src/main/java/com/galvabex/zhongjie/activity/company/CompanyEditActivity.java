/*
 * Edits the company name from a passed Zhongjie and sends it through CompanyEditSubmitListener.
 * The reply comes back to the main-thread handler, which closes the loading dialog, parses the
 * company with CompanyReply.read, saves the new name in prefs, broadcasts COMPANY_INFO_EDIT so
 * CompanyInfoActivity reloads, and finishes.
 */
package com.galvabex.zhongjie.activity.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Zhongjie;

import app.dialog.LoadingDialog;
import app.main.core.activity.BaseActivity;
import app.ui.company.CompanyEditSubmitListener;
import app.util.ToastUtil;

/**
 * Renames the company ("zhongjieInfo").
 */
public class CompanyEditActivity extends BaseActivity {

    public EditText nameEdit;
    public Handler handler;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_edit);
        Zhongjie zhongjie = (Zhongjie) getIntent().getSerializableExtra("zhongjieInfo");
        nameEdit = findViewById(R.id.name);
        // Without the extra the field starts empty.
        if (zhongjie != null) {
            nameEdit.setText(zhongjie.getName());
        }
        findViewById(R.id.layout_submit).setOnClickListener(new CompanyEditSubmitListener(this));
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // Assumes showLoadingDialog ran before the request, since loadingDialog is created
            // only there.
            loadingDialog.dismiss();
            Zhongjie edited = CompanyReply.read(this, msg);
            // A null from read leaves the screen open so the name can be changed and sent again.
            if (edited != null) {
                prefs.setZhongjie(edited.getName());
                CompanyReply.announce(this, "COMPANY_INFO_EDIT");
                ToastUtil.show(this, getString(R.string.edit_complete), Toast.LENGTH_SHORT);
                finish();
            }
            return true;
        });
    }

    public void showLoadingDialog() {
        // Created once on first use and reused for each later submit.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.updating), R.drawable.upload_anim, R.style.DialogCustom);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }
}
