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


/**
 * Text helpers: JSON, request parts, popups.
 */
public class StringUtils {

    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** Puts the trimmed text of the input under key. */
    public static void putText(EditText input, Map<String, String> map, String key) {
        map.put(key, input.getText().toString().trim());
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
}
