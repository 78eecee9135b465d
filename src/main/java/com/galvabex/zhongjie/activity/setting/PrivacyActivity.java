/*
 * Shows the privacy text: the privacy_detail string resource is passed through HtmlUtil.fromHtml
 * and set on the layout's text view.
 */
package com.galvabex.zhongjie.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.galvabex.zhongjie.R;
import app.main.core.activity.BaseActivity;
import com.galvabex.zhongjie.util.HtmlUtil;

public class PrivacyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // This lookup must come after setContentView, because before that the view is not attached
        // and the lookup returns null.
        TextView privacyTerms = findViewById(R.id.privacy);

        privacyTerms.setText(HtmlUtil.fromHtml(this, getString(R.string.privacy_detail)));

    }
}
