/*
 * Runs a search on every change to the keyword box and lists the results in a LinearLayout, one
 * header per result type followed by its rows. Each request is tagged with a sequence number sent
 * as the message's what, and onReply drops any reply whose tag is not the current seq, so fast
 * typing shows only the answer to the latest text. An empty keyword sends nothing and clears the
 * results, and a tap on a row opens the worker, store or channel screen chosen by the result's
 * type.
 */
package com.galvabex.zhongjie.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.channel.ChannelDetailActivity;
import com.galvabex.zhongjie.activity.store.StoreDetailActivity;
import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.model.SearchResult;
import com.galvabex.zhongjie.model.SearchResultListRet;
import com.galvabex.zhongjie.model.SearchResultType;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.main.core.activity.BaseActivity;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * Searches the company's records (workers, stores, channels) by a name or a number; the results
 * come grouped by type, and a tap opens the record's screen.
 */
public class SearchActivity extends BaseActivity {

    /**
     * The values open compares SearchResult.getType() with; a result of any other type opens
     * nothing.
     */
    public static final int TYPE_WORKER = 1;
    public static final int TYPE_STORE = 2;
    public static final int TYPE_CHANNEL = 3;

    public EditText keywordEdit;
    public IconTextView deleteButton;
    public LinearLayout resultLayout;
    public TextView emptyView;
    public Handler handler;
    /** The latest search; replies to older ones are dropped. */
    public int seq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keywordEdit = findViewById(R.id.keyword);
        deleteButton = findViewById(R.id.delete);
        resultLayout = findViewById(R.id.layout_result);
        emptyView = findViewById(R.id.empty);
        // Replies reach onReply on the main looper through a Handler.Callback, so it can change
        // the views directly.
        handler = new Handler(Looper.getMainLooper(), this::onReply);
        deleteButton.setOnClickListener(v -> keywordEdit.setText(""));
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed here, so text made only of spaces counts as an empty keyword and clears
                // the list.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void search(String keyword) {
        deleteButton.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        // Bumped in the empty case too, so a late reply to the text typed before the box was
        // cleared no longer matches and cannot refill the list. For example, typing "a" then "ab"
        // sends seq 1 then 2; if the reply tagged 1 arrives last it is dropped.
        seq++;
        if (keyword.isEmpty()) {
            // Passing null rather than an empty list also hides the empty view, so a cleared box
            // shows neither results nor the no-result text.
            showResults(null);
            return;
        }
        // Encoded as UTF-8 so spaces and non-ASCII keywords survive in the query string.
        String query = "keyword=" + URLEncoder.encode(keyword, StandardCharsets.UTF_8);
        HttpClient.getInstance().get(AppUtils.buildUrl("/search/search.php", query), seq, handler);
    }

    public boolean onReply(Message msg) {
        String json = (String) msg.obj;
        // Stale replies and the HTTP client's "error" string are both consumed without touching
        // the views; returning true marks the message as handled.
        if (msg.what != seq || TextUtils.equals(json, "error")) {
            return true;
        }
        try {
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("ret") == 1) {
                // The JSON is parsed twice: once to read ret, then whole into SearchResultListRet.
                showResults(StringUtils.fromJson(json, SearchResultListRet.class).getSearchResultTypeList());
            } else {
                ToastUtil.show(this, reply.optString("message"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** One group per type: its name, then its results. */
    public void showResults(List<SearchResultType> types) {
        resultLayout.removeAllViews();
        // The empty text shows only for a real reply with no groups; null, meaning a cleared
        // keyword, hides it.
        emptyView.setVisibility(types != null && types.isEmpty() ? View.VISIBLE : View.GONE);
        if (types == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (SearchResultType type : types) {
            // Each type gets a header row before its results, so the layout alternates one header
            // and that type's rows.
            TextView title = (TextView) inflater.inflate(R.layout.item_search_type, resultLayout, false);
            title.setText(type.getTypestr());
            resultLayout.addView(title);
            for (SearchResult result : type.getList()) {
                View row = inflater.inflate(R.layout.item_search_result, resultLayout, false);
                ((TextView) row.findViewById(R.id.name)).setText(AppUtils.highlight(this, result.getName(), keywordEdit.getText().toString().trim()));
                ((TextView) row.findViewById(R.id.tip)).setText(result.getTip());
                // result is a new variable on each pass of the loop, so each row's lambda opens
                // its own record.
                row.setOnClickListener(v -> open(result));
                resultLayout.addView(row);
            }
        }
    }

    /** The record's own screen. */
    public void open(SearchResult result) {
        Intent intent;
        // The record's id is passed under the key that screen reads: idcardno for a worker,
        // storeid for a store, channelid for a channel.
        switch (result.getType()) {
            case TYPE_WORKER:
                intent = new Intent(this, WorkerInfoActivity.class).putExtra("idcardno", result.getId());
                break;
            case TYPE_STORE:
                intent = new Intent(this, StoreDetailActivity.class).putExtra("storeid", result.getId());
                break;
            case TYPE_CHANNEL:
                intent = new Intent(this, ChannelDetailActivity.class).putExtra("channelid", result.getId());
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
