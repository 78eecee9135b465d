package common.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvabex.zhongjie.custom.IconTextView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.util.HttpClient;
import common.util.AppUtils;

/**
 * Text helpers: JSON, builders, request parts, popups.
 */
public class StringUtils {

    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** A builder holding a then b. */
    public static StringBuilder concatToBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static String concat(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /** The URL of path with the query query + value. */
    public static String buildUrl(StringBuilder query, String value, String path) {
        return AppUtils.buildUrl(path, query.append(value).toString());
    }

    /** Puts the trimmed text of the input under key. */
    public static void putText(EditText input, Map<String, String> map, String key) {
        map.put(key, input.getText().toString().trim());
    }

    public static HttpClient putTextGetClient(EditText input, Map<String, String> map, String key) {
        putText(input, map, key);
        return HttpClient.getInstance();
    }

    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** A popup that closes on a touch outside it. */
    public static void initPopup(PopupWindow popup) {
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
    }

    /** The fold button: its text and its arrow turned by rotation degrees. */
    public static void updateFoldButton(Context context, int text, TextView textView, IconTextView icon, float rotation) {
        textView.setText(context.getString(text));
        icon.setRotation(rotation);
    }

    /** Sets the visibility of the child at index, and returns the next index (current + step). */
    public static int setChildVisibility(ViewGroup group, int index, int visibility, int current, int step) {
        group.getChildAt(index).setVisibility(visibility);
        return current + step;
    }
}
