package com.galvabex.zhongjie.util;

import android.content.Context;
import android.text.Html;

public class HtmlUtil {

    public static CharSequence fromHtml(Context context, String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
