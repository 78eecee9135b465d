package com.galvabex.zhongjie.activity.company;

import android.content.Intent;
import android.os.Bundle;

import com.galvabex.zhongjie.R;

import app.main.core.activity.BaseActivity;

/**
 * For a user with no company: create one, or join one with an invite code.
 */
public class NoCompanyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_company);
        findViewById(R.id.layout_create).setOnClickListener(v -> open(CompanyNewActivity.class));
        findViewById(R.id.layout_join).setOnClickListener(v -> open(CompanyJoinActivity.class));
    }

    public void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }
}
