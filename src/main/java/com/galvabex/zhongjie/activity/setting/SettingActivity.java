/*
 * Shows the settings screen, whose two rows each start their own activity, one for the terms and
 * one for the privacy policy; this screen is not finished, so Back returns here.
 */
package com.galvabex.zhongjie.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import com.galvabex.zhongjie.R;

import app.main.core.activity.BaseActivity;

/**
 * Settings: the terms and the privacy policy.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.layout_terms).setOnClickListener(v -> startActivity(new Intent(this, TermsActivity.class)));
        findViewById(R.id.layout_privacy).setOnClickListener(v -> startActivity(new Intent(this, PrivacyActivity.class)));
    }
}
