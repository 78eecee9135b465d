/*
 * Shows the terms text: the terms_detail string resource is passed through HtmlUtil.fromHtml and
 * set on the layout's text view.
 */
package com.galvabex.zhongjie.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import app.main.core.activity.BaseActivity;
import com.galvabex.zhongjie.util.HtmlUtil;

public class TermsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // This holds the terms view; it must be looked up after setContentView, or it is null and
        // the setText call below fails.
        TextView privacyTerms = findViewById(R.id.terms);

        privacyTerms.setText(HtmlUtil.fromHtml(this, getString(R.string.terms_detail)));

    }
}
