/*
 * Shows one day's jobs in a swipe-to-refresh list that pages through "/job/list.php" 20 rows at a
 * time via the inherited list machinery, with a date and optional keyword carried in params.
 * onCreate fixes the date and subscribes to local job broadcasts, and onCreateView builds the view
 * once, wires the adapters and search box, then triggers the first load. Server pages arrive in
 * onRefresh, which reconciles the list in place, and onLoadMore, which appends. The jobs list is
 * the single backing store for JobListAdapter, wrapped by HeaderFooterAdapter, so every change to
 * it is paired with an adapter notification.
 */
package app.job.fragment;

import common.util.AppUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Job;
import com.galvabex.zhongjie.model.JobListRet;

import app.dialog.HeaderFooterAdapter;
import app.fragment.BaseListFragment;
import app.util.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class JobListFragment extends BaseListFragment {

    /**
     * Cached across view destruction; onCreateView only inflates when this is null, so the view
     * tree is built once per fragment instance.
     */
    public View rootView;
    public TextView titleText, totalText;
    public EditText keywordEdit;
    public IconTextView clearButton;

    public HeaderFooterAdapter jobAdapter;
    public MySwipeRefreshLayout refreshLayout;
    /**
     * Day whose jobs are listed; never null once onCreate has run, and used for the title, the
     * empty text and every request's params.
     */
    public Date date;
    /**
     * Shared by reference with JobListAdapter, so any add, set or remove here must be followed by
     * the matching notify call on jobAdapter.
     */
    public List<Job> jobs = new ArrayList<>();
    /**
     * Keeps the list in step with job changes made elsewhere; only the four actions also added to
     * the filter in onCreate reach run, any other action is ignored.
     */
    public BroadcastReceiver jobChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null == intent || null == intent.getAction()) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "JOB_JOIN":
                case "JOB_EDIT":
                case "JOB_JOIN_CANCEL":
                case "JOB_DEL":
                    run(action, intent);
            }
        }

        // index stays -1 when no listed job matches, which turns the later adapter updates into
        // no-ops.
        private void run(String action, Intent intent) {
            int index = -1;
            switch (action) {
                case "JOB_JOIN":
                {
                    // A newly joined job may not match the current keyword, so the search is reset
                    // and the list reloaded rather than patched.
                    clearKeyword();
                }
                    break;
                case "JOB_EDIT":
                {
                    Job job = (Job)intent.getSerializableExtra("job");
                    if(null == job) {
                        return;
                    }
                    // Linear search by job id; the first match wins.
                    for(int i = 0; i < jobs.size(); i ++) {
                        if(job.getJobid().equals(jobs.get(i).getJobid())) {
                            index = i;
                            break;
                        }
                    }
                    if(index >= 0) {
                        // The replacement keeps the searchstr of the entry it replaces, so the
                        // value held in the list survives the edit; an edited job not in the list
                        // is ignored.
                        job.setSearchstr(jobs.get(index).getSearchstr());
                        jobs.set(index, job);
                        jobAdapter.notifyItemChanged(index);
                    }
                }
                    break;
                case "JOB_JOIN_CANCEL": case "JOB_DEL":
                    // Removes only the first job with this id, and drops the total shown by one;
                    // an empty id removes nothing.
                    String id = intent.getStringExtra("jobid");
                    if(!TextUtils.isEmpty(id)) {
                        for(int i = 0; i < jobs.size(); i ++) {
                            if(TextUtils.equals(id, jobs.get(i).getJobid())) {
                                jobs.remove(i);
                                index = i;
                                jobAdapter.notifyItemRemoved(i);
                                total = total - 1;
                                updateTotalText();
                                break;
                            }
                        }
                    }
                    // Rows after the removed one shift up, so they are rebound; e.g. removing
                    // index 2 from 5 jobs leaves 4 and rebinds positions 2 and 3. Nothing runs
                    // when the removed job was last.
                    if(index >= 0 && index <= jobs.size() - 1) {
                        jobAdapter.notifyItemRangeChanged(index, jobs.size() - index);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "date" argument is parsed if present; when there are no arguments or parsing yields
        // null, the list falls back to today.
        if(null != getArguments()) {
            String dateText = getArguments().getString("date", "");
            date = AppUtils.parseDate(dateText);
        }
        if(null == date) {
            date = AppUtils.getToday();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JOB_JOIN");
        intentFilter.addAction("JOB_JOIN_CANCEL");
        intentFilter.addAction("JOB_EDIT");
        intentFilter.addAction("JOB_DEL");
        // Registered here and unregistered only in onDestroy, not when the view is detached.
        LocalBroadcastManager.getInstance(MyApplication.context).registerReceiver(jobChangeReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_job, container, false);

            titleText = rootView.findViewById(R.id.title);
            totalText = rootView.findViewById(R.id.num);

            refreshLayout = rootView.findViewById(R.id.swiperefresh);
            String fragTxt = AppUtils.formatDisplayDate(date);
            // Empty-state text is the resource string with its {date} placeholder replaced by the
            // display form of the date.
            String emptyStr = getString(R.string.job_date_list_empty).replace("{date}", fragTxt);
            refreshLayout.setEmptyStr(emptyStr);
            MyRecyclerView recyclerView = rootView.findViewById(R.id.recycler_list);

            JobListAdapter jobDataSource = new JobListAdapter(Objects.requireNonNull(getActivity()), jobs);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            jobAdapter = new HeaderFooterAdapter(getActivity(), jobDataSource);
            recyclerView.setAdapter(jobAdapter);
            int spacingInPixels = AppUtils.dpToPx(MyApplication.context, 5.0F);
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));

            // Request settings are assigned after initList and before loadData, so the first load
            // already has the path, page size and date params.
            super.initList(refreshLayout, recyclerView);

            path = "/job/list.php";
            pageSize = 20;

            // Base query; KeywordTextWatcher and clearKeyword rebuild params in this same form,
            // adding a keyword only when one is typed.
            params = "date=" + AppUtils.formatDate(date);

            keywordEdit = rootView.findViewById(R.id.keyword);
            keywordEdit.setHint(getString(R.string.input_search_job));
            clearButton = rootView.findViewById(R.id.delete);

            keywordEdit.addTextChangedListener(new KeywordTextWatcher(this));
            clearButton.setOnClickListener(new ClearInputListener(this));

            updateTitleText();

            // First load runs only on this initial build; later onCreateView calls return the
            // cached view without reloading.
            loadData();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MyApplication.context).unregisterReceiver(jobChangeReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cached view must be detached from its old container, otherwise adding it to a new
        // one on the next onCreateView throws, since a view may have only one parent.
        if(null != rootView && null != rootView.getParent()) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onLoadMore(String json) {
        JobListRet ret = new Gson().fromJson(json, JobListRet.class);
        // New rows go after the existing ones; e.g. with 20 jobs held and a page of 20, positions
        // 20 to 39 are reported as inserted.
        int startPos = jobs.size();
        int moreSize = ret.getJobList().size();

        jobs.addAll(ret.getJobList());
        jobAdapter.notifyItemRangeInserted(startPos, moreSize);
    }

    @Override
    public void onRefresh(String result) {
        recyclerView.scrollToPosition(0);
        Gson gson = new Gson();
        JobListRet ret = gson.fromJson(result, JobListRet.class);

        total = ret.getTotal();
        updateTotalText();

        // Reconciles by position: rows whose job differs by equals are replaced, extra rows are
        // inserted, and surplus old rows are then dropped. E.g. 10 held and 20 returned gives 10
        // compared and 10 inserted at 10 to 19.
        List<Job> newJobs = ret.getJobList();
        for(int i = 0; i < newJobs.size(); i++) {
            Job newJob = newJobs.get(i);
            if(i < jobs.size()) {
                if(!jobs.get(i).equals(newJob)) {
                    jobs.set(i, newJob);
                    jobAdapter.notifyItemChanged(i);
                }
            } else {
                jobs.add(i, newJob);
                jobAdapter.notifyItemInserted(i);
            }
        }
        int cur = jobs.size(), now = newJobs.size();
        if(cur > now) {
            // Removal runs from the end so earlier indices stay valid; e.g. 25 held and 20
            // returned removes 24 down to 20.
            for (int i = cur - 1; i >= now; i--) {
                jobs.remove(i);
                jobAdapter.notifyItemRemoved(i);
            }
        }
        recyclerView.scrollToPosition(0);
    }

    public final void clearKeyword() {
        // Params are reset before the text is cleared. When the field has text, clearing it fires
        // the keyword watcher, which reloads; loadData() is called directly only when the field was
        // already empty.
        params = "date=" + AppUtils.formatDate(date);
        if(!TextUtils.isEmpty(keywordEdit.getText())) {
            keywordEdit.setText("");
        } else {
            loadData();
        }
    }

    public final void updateTotalText() {
        // Label is the total wrapped in the two resource strings, refreshed whenever total
        // changes.
        String total = getString(R.string.in_all) + this.total + getString(R.string.unit5);
        totalText.setText(total);
    }

    public final void updateTitleText() {
        // Title is the formatted date followed by the job3 resource string.
        String date_txt = AppUtils.formatTitleDate(date);
        String job = date_txt + getString(R.string.job3);
        titleText.setText(job);
    }
}
