/*
 * Shows a paged, pull-to-refresh list of workers with buttons that open search and the blacklist
 * screen. The list has no header, so list index and adapter position are the same. A local
 * broadcast receiver updates a row's mobile number when it is bound elsewhere, and is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.galvabex.zhongjie.activity.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.search.SearchActivity;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Worker;
import com.galvabex.zhongjie.model.WorkerListRet;

import app.main.core.ui.BaseListActivity;
import app.main.core.ui.worker.WorkerAdapter;
import app.dialog.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkerListActivity extends BaseListActivity {
    /**
     * Backing list shared with WorkerAdapter; each change here needs a matching notify call at the
     * same index.
     */
    public List<Worker> workers = new ArrayList<>();
    public HeaderFooterAdapter adapter;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "WORKER_MOBILE_BIND":
                    // 技工手机号绑定
                    String idcardno = intent.getStringExtra("idcardno");
                    String mobile = intent.getStringExtra("mobile");
                    // Broadcasts missing either extra are ignored.
                    if (TextUtils.isEmpty(idcardno) || TextUtils.isEmpty(mobile)) {
                        break;
                    }
                    for (int i = 0; i < workers.size(); i++) {
                        // Only the first worker with the matching ID card number is updated.
                        if (TextUtils.equals(idcardno, workers.get(i).getIdcardno())) {
                            workers.get(i).setMobile(mobile);
                            // The index is passed directly because this adapter has no header row.
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker);

        // 搜索按钮
        IconTextView searchView = findViewById(R.id.search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkerListActivity.this, SearchActivity.class);
                WorkerListActivity.this.startActivity(intent);
            }
        });
        // 黑名单查询
        IconTextView blacklistView = findViewById(R.id.blacklist);
        blacklistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkerListActivity.this, BlacklistActivity.class);
                WorkerListActivity.this.startActivity(intent);
            }
        });

        MySwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setEmptyStr(this.getString(R.string.worker_list_empty));
        MyRecyclerView recyclerView = findViewById(R.id.recycler_list);
        WorkerAdapter workerAdapter = new WorkerAdapter(this, workers);
        // No header is attached here, unlike the worker detail screen, so no position offset is
        // applied anywhere in this class.
        adapter = new HeaderFooterAdapter(this, workerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // 下拉刷新框和recyclerview绑定
        this.initList(swipeRefreshLayout, recyclerView);
        // No params are set here, so this list request carries no filter.
        this.path = "/worker/list.php";
        this.pageSize = 15;

        this.loadData();

        // 创建过滤的intent
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WORKER_MOBILE_BIND");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 关闭监听
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Same in-place update as the detail screen without the header offset. Example: 10 shown and
     * 15 returned compares indices 0 to 9, then inserts 5 rows at 10 to 14.
     */
    @Override
    public void onRefresh(String result) {
        WorkerListRet workerListRet = new Gson().fromJson(result, WorkerListRet.class);
        List<Worker> listTemp = workerListRet.getWorkerList();

        for (int i = 0; i < listTemp.size(); i++) {
            Worker item = listTemp.get(i);
            if (i < workers.size()) {
                if (!workers.get(i).equals(item)) {
                    workers.set(i, item);
                    adapter.notifyItemChanged(i);
                }
            } else {
                workers.add(i, item);
                adapter.notifyItemInserted(i);
            }
        }

        int orderCount = workers.size();
        int tempCount = listTemp.size();
        if (orderCount > tempCount) {
            // Removing from the end keeps each remaining index valid during the loop.
            for (int i = orderCount - 1; i >= tempCount; i--) {
                workers.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void onLoadMore(String result) {
        WorkerListRet workerListRet = new Gson().fromJson(result, WorkerListRet.class);
        // No header, so with 15 workers shown the new rows start at position 15.
        int start = workers.size();
        int count = workerListRet.getWorkerList().size();
        workers.addAll(workerListRet.getWorkerList());
        adapter.notifyItemRangeInserted(start, count);
    }
}
