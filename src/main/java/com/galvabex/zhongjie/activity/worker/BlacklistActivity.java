/*
 * Shows a paged blacklist through BaseListActivity, filtered by an ID number when one is typed.
 * The search button sets the params of the list request and reloads, and an empty box clears the
 * filter. The add layout opens BlacklistSetDialog, whose values add posts; the reply comes back to
 * onAddReply, which reloads the list on ret 1. A tap on a row opens BlacklistInfoDialog for that
 * person.
 */
package com.galvabex.zhongjie.activity.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.BlackListRet;
import com.galvabex.zhongjie.model.Blacklist;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dialog.BlacklistInfoDialog;
import app.dialog.BlacklistSetDialog;
import app.dialog.HeaderFooterAdapter;
import app.main.core.ui.BaseListActivity;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * The blacklist: the people blacklisted by any company, queried by ID number; a record's detail
 * lists every company's entry, and a record can be added by hand.
 */
public class BlacklistActivity extends BaseListActivity {

    /**
     * Backs BlacklistAdapter; onRefresh replaces its contents and onLoadMore appends a page.
     */
    public final List<Blacklist> blacklists = new ArrayList<>();
    public HeaderFooterAdapter adapter;
    public EditText idcardnoEdit;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        MySwipeRefreshLayout refreshLayout = findViewById(R.id.swiperefresh);
        refreshLayout.setEmptyStr(getString(R.string.blacklist_empty));
        MyRecyclerView recyclerView = findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new HeaderFooterAdapter(this, new BlacklistAdapter());
        recyclerView.setAdapter(adapter);
        initList(refreshLayout, recyclerView);
        // path and params are BaseListActivity fields; both are set before loadData runs.
        path = "/worker/black_list.php";
        // Only the add request uses this handler; list pages come back through onRefresh and
        // onLoadMore.
        handler = new Handler(Looper.getMainLooper(), this::onAddReply);

        idcardnoEdit = findViewById(R.id.keyword);
        findViewById(R.id.search).setOnClickListener(v -> {
            String idcardno = idcardnoEdit.getText().toString().trim();
            // An empty box sets params to the empty string, so the next load drops the filter and
            // shows the whole list again; a typed number is URL-encoded as UTF-8.
            params = idcardno.isEmpty() ? "" : "idcardno=" + URLEncoder.encode(idcardno, StandardCharsets.UTF_8);
            loadData();
        });
        findViewById(R.id.layout_add).setOnClickListener(v -> {
            BlacklistSetDialog dialog = new BlacklistSetDialog(this);
            // The dialog calls add with the name, ID number and reason it collected.
            dialog.onSetListener = this::add;
            dialog.show();
        });
        loadData();
    }

    /** Sends a record added by hand. */
    public void add(String name, String idcardno, String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("idcardno", idcardno);
        map.put("reason", reason);
        // Posted with what 1; onAddReply does not check what, since this handler receives nothing
        // else.
        HttpClient.getInstance().post(AppUtils.buildUrl("/worker/black_add.php", ""), 1, handler, map);
    }

    public boolean onAddReply(Message msg) {
        String json = (String) msg.obj;
        if (TextUtils.equals(json, "error")) {
            return true;
        }
        try {
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("ret") == 1) {
                ToastUtil.show(this, getString(R.string.submit_complete), Toast.LENGTH_SHORT);
                // The reload keeps the current params, so after an add the list stays filtered by
                // the last searched number.
                loadData();
            } else {
                ToastUtil.show(this, reply.optString("message"), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onRefresh(String json) {
        blacklists.clear();
        blacklists.addAll(StringUtils.fromJson(json, BlackListRet.class).getBlackList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(String json) {
        // The old size is taken before the append, so for 20 rows and a page of 10 the insert
        // starts at 20 with 10 items.
        int start = blacklists.size();
        List<Blacklist> page = StringUtils.fromJson(json, BlackListRet.class).getBlackList();
        blacklists.addAll(page);
        adapter.notifyItemRangeInserted(start, page.size());
    }

    /** A person's row: name, the ID number as the server shows it, how often and the last reason. */
    public class BlacklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return blacklists.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(StringUtils.inflate(parent, R.layout.item_blacklist, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Blacklist blacklist = blacklists.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.name)).setText(blacklist.getName());
            ((TextView) row.findViewById(R.id.idcardno)).setText(blacklist.getIdcardno());
            ((TextView) row.findViewById(R.id.num)).setText(getString(R.string.blacklist_num, blacklist.getNum()));
            ((TextView) row.findViewById(R.id.reason)).setText(blacklist.getReason());
            // Shown as the server masks it; the query goes by the real number.
            row.setOnClickListener(v -> new BlacklistInfoDialog(BlacklistActivity.this, blacklist.getRealidcardno(),
                    blacklist.getIdcardno(), blacklist.getName()).show());
        }
    }
}
