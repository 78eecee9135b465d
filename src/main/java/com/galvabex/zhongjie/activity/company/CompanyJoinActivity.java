/*
 * Takes an invite code and submits it through CompanyJoinSubmitListener; the reply comes to the
 * main-thread handler, which on success stores the company, broadcasts COMPANY_JOIN, shows a toast
 * and closes the screen.
 */
package com.galvabex.zhongjie.activity.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Zhongjie;

import app.main.core.activity.BaseActivity;
import app.ui.company.CompanyJoinSubmitListener;
import app.util.ToastUtil;

/**
 * Applies to join a company with its invite code; the owner then agrees or refuses.
 */
public class CompanyJoinActivity extends BaseActivity {

    public EditText inviteCodeEdit;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_join);
        inviteCodeEdit = findViewById(R.id.invitecode);
        findViewById(R.id.layout_submit).setOnClickListener(new CompanyJoinSubmitListener(this));
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // A failed or error reply leaves the screen open so another code can be tried.
            Zhongjie joined = CompanyReply.read(this, msg);
            if (joined != null) {
                // Stored with staff state 0, where a newly created company is stored with 1.
                CompanyReply.store(prefs, joined, 0);
                CompanyReply.announce(this, "COMPANY_JOIN");
                ToastUtil.show(this, getString(R.string.join_applied), Toast.LENGTH_SHORT);
                finish();
            }
            return true;
        });
    }
}
