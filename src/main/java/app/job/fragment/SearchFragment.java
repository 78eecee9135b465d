/*
 * Shows one day's job list and keeps its list query, a URL-style string held in params, in step
 * with keyword edits, filter toggles, popup filters and date changes. Each path that changes the
 * query rewrites params, hands off to the base class to load, and recomputes the filter badge from
 * params. onRefresh reconciles the returned page against jobs so unchanged rows are not rebound,
 * while onLoadMore appends. Broadcasts received between onCreate and onDestroy update join state
 * on rows or toggle filters. A main-looper handler turns suggestion JSON into a dropdown under the
 * title bar.
 */
package app.job.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.LaowuJob;
import com.galvabex.zhongjie.model.LaowuJobListRet;
import com.galvabex.zhongjie.model.SearchItem;
import com.galvabex.zhongjie.model.SuggestSearchListRet;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.fragment.BaseListFragment;
import app.util.SpacingItemDecoration;
import app.dialog.HeaderFooterAdapter;
import app.dialog.JobSearchPopup;
import common.util.AppUtils;
import common.text.StringUtils;

/**
 * Lists jobs for one date with keyword search, toggleable filters and a suggestion popup. The
 * query string in params decides what is loaded, and the filter badge is computed from it.
 */
public class SearchFragment extends BaseListFragment {
    public LinearLayout titleLayout;
    public TextView titleView;
    public TextView countView;
    public MySwipeRefreshLayout refreshLayout;
    public View rootView;
    public HeaderFooterAdapter adapter;
    public LinearLayout filterLayout;
    public IconTextView deleteButton;
    public TextView filterCountView;
    public EditText keywordInput;
    /**
     * The day being listed. Every query rebuilt from scratch starts with date=formatDate(date),
     * and the title and empty-list text are derived from it.
     */
    public Date date;
    public JobSearchPopup searchPopup;
    /**
     * Set false only around programmatic setText calls on keywordInput, so a text watcher reading
     * it during those calls sees false. It is true at all other times.
     */
    public boolean watchTextChange = true;
    /**
     * Passed to LaowuJobAdapter and changed in place by onRefresh, onLoadMore and the receiver.
     * Each change is followed by a matching notify call on adapter.
     */
    public List<LaowuJob> jobs = new ArrayList<>();
    public View dimView;
    public ViewGroup decorView;
    /**
     * Bound to the main looper in onCreate, so suggestion messages are handled on the UI thread,
     * where popup views may be touched.
     */
    public SuggestHandler suggestHandler;
    /**
     * Created on the first suggestion result and reused afterwards. Its width is taken from
     * titleLayout at that first creation only.
     */
    public PopupWindow suggestPopup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        suggestHandler = new SuggestHandler(Looper.getMainLooper(), this);

        Bundle arguments = getArguments();
        // A missing or unparseable date argument leaves date null, and the next check replaces it
        // with today.
        if (arguments != null)
            date = AppUtils.parseDate(arguments.getString("date", ""));
        if (date == null)
            date = AppUtils.getToday();

        // Built with the application context before any view exists. onDestroy dismisses it and
        // drops the reference.
        searchPopup = new JobSearchPopup(MyApplication.appContext);

        searchPopup.callback = new SearchCallbackImpl(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JOB_JOIN");
        intentFilter.addAction("JOB_JOIN_CANCEL");
        intentFilter.addAction("JOB_DEL");
        intentFilter.addAction("LAOWU_JOB_SEARCH");
        intentFilter.addAction("LAOWU_JOB_FILTER_CLICK");
        // Registered with the application context for the whole fragment lifetime, not just while
        // the view exists. onDestroy must unregister it.
        LocalBroadcastManager.getInstance(MyApplication.appContext).registerReceiver(jobActionReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept. Later calls return the same rootView, and
        // onDestroyView detaches it from its old parent so it can be attached again, so all setup
        // below runs once per fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_job, container, false);

            titleView = rootView.findViewById(R.id.title);
            countView = rootView.findViewById(R.id.num);
            refreshLayout = rootView.findViewById(R.id.swiperefresh);
            String dateStr = AppUtils.formatDisplayDate(date);
            // The empty-list message substitutes the display date for the {date} placeholder in
            // the resource string.
            String emptyStr = getString(R.string.laowu_job_date_list_empty).replace("{date}", dateStr);
            refreshLayout.setEmptyStr(emptyStr);
            MyRecyclerView myRecyclerView = rootView.findViewById(R.id.recycler_list);
            // The same jobs list is shared with this adapter, so every mutation of jobs must be
            // paired with a notify call on the wrapping HeaderFooterAdapter.
            LaowuJobAdapter mAdapter = new LaowuJobAdapter(Objects.requireNonNull(getActivity()), jobs);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            myRecyclerView.setLayoutManager(layoutManager);

            adapter = new HeaderFooterAdapter(getActivity(), mAdapter);
            myRecyclerView.setAdapter(adapter);

            int spacing = AppUtils.dpToPx(MyApplication.appContext, 5.0F);
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(spacing);
            myRecyclerView.addItemDecoration(itemDecoration);

            initList(refreshLayout, myRecyclerView);

            // The first query carries only the date; keyword and filters are added to params
            // later.
            path = "/job/laowu_job_list.php";
            pageSize = 20;
            params = "date=" + AppUtils.formatDate(date);

            titleLayout = rootView.findViewById(R.id.layout_title);

            filterLayout = rootView.findViewById(R.id.layout_filter);
            SearchPopupClickListener filterOnClickListener = new SearchPopupClickListener(this);
            filterLayout.setOnClickListener(filterOnClickListener);
            ((ViewGroup) filterLayout.getParent()).setVisibility(View.VISIBLE);
            filterCountView = rootView.findViewById(R.id.filter_num);

            keywordInput = rootView.findViewById(R.id.keyword);
            keywordInput.setHint(getString(R.string.input_search_laowu_job));
            deleteButton = rootView.findViewById(R.id.delete);

            keywordInput.setOnClickListener(new DropdownClickListener(this));
            SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this);
            keywordInput.addTextChangedListener(searchTextWatcher);
            deleteButton.setOnClickListener(new ClearInputClickListener(this));

            decorView = (ViewGroup) Objects.requireNonNull(getActivity()).getWindow().getDecorView();
            // A full-window translucent overlay whose clicks go to DismissClickListener. It is
            // only built here.
            dimView = new View(MyApplication.appContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dimView.setLayoutParams(layoutParams);
            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(MyApplication.appContext, R.color.black_translate30));
            dimView.setBackground(colorDrawable);
            dimView.setOnClickListener(new DismissClickListener(this));

            // Runs after params and date are set, because both the badge and the title are
            // derived from them.
            updateFilterCount();
            updateTitle();
            loadData();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate. The popups are dismissed and then nulled, so later
        // dismissPopups calls skip them.
        LocalBroadcastManager.getInstance(MyApplication.appContext).unregisterReceiver(jobActionReceiver);
        if (searchPopup != null) {
            searchPopup.dismiss();
            searchPopup = null;
        }
        if (suggestPopup != null) {
            suggestPopup.dismiss();
            suggestPopup = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the retained rootView lets the next onCreateView return it into a new
        // container. A view that still had a parent would be rejected by addView.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            parentViewGroup.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any popup still open when the fragment returns to the foreground is closed.
        dismissPopups();
    }

    @Override
    public void onLoadMore(String jsonData) {
        // The start position is captured before addAll, so the inserted range begins at the old
        // size. With 20 jobs shown and a page of 20, items 20 to 39 are announced.
        LaowuJobListRet laowuJobListRet = (LaowuJobListRet) StringUtils.fromJson(jsonData, LaowuJobListRet.class);
        int startIndex = jobs.size();
        int count = laowuJobListRet.getLaowuJobList().size();
        jobs.addAll(laowuJobListRet.getLaowuJobList());
        adapter.notifyItemRangeInserted(startIndex, count);
    }

    @Override
    public void onRefresh(String jsonData) {
        recyclerView.scrollToPosition(0);

        LaowuJobListRet laowuJobListRet = new Gson().fromJson(jsonData, LaowuJobListRet.class);

        boolean totalChanged = false;
        LaowuJobAdapter laowuJobAdapter = (LaowuJobAdapter) adapter.wrappedAdapter;
        // Any difference in total, or between the parsed query and the params the adapter last
        // received, sets totalChanged. That flag later forces every kept row to rebind even when
        // the job compares equal.
        if (laowuJobAdapter != null) {
            if (laowuJobAdapter.total != laowuJobListRet.getTotal()) {
                laowuJobAdapter.total = laowuJobListRet.getTotal();
                totalChanged = true;
            }

            Map<String, String> newMap = AppUtils.parseQuery(params);
            Map<String, String> oldMap = laowuJobAdapter.params;
            if (!newMap.equals(oldMap))
                totalChanged = true;
            // The adapter receives the parsed query and its individual filter values. labels is
            // split on commas, so labels=a,b selects a and b, and an absent key leaves the
            // selection empty.
            laowuJobAdapter.params = newMap;
            laowuJobAdapter.ldCompanyId = newMap.get("ldcompanyid");
            laowuJobAdapter.companyId = newMap.get("companyid");
            laowuJobAdapter.districtCode = newMap.get("districtcode");
            laowuJobAdapter.category = newMap.get("category");
            String labelString = newMap.get("labels");
            laowuJobAdapter.selectedLabelValues.clear();
            if (labelString != null) {
                String[] labelValues = labelString.split(",");
                laowuJobAdapter.selectedLabelValues.addAll(Arrays.asList(labelValues));
            }
        }

        String numStr = getString(R.string.in_all) + laowuJobListRet.getTotal() + getString(R.string.unit5);
        countView.setText(numStr);

        List<LaowuJob> laowuJobList = laowuJobListRet.getLaowuJobList();
        // Rows are reconciled in place: an index present in both lists is replaced only when the
        // job differs or totalChanged is set, and extra new jobs are appended. Example: with 5
        // shown and 3 returned, up to 3 rows are replaced and the last 2 are removed below.
        for (int i = 0; i < laowuJobList.size(); i++) {
            LaowuJob laowuJob = laowuJobList.get(i);
            if (i < jobs.size()) {
                LaowuJob oldJob = jobs.get(i);
                if (!oldJob.equals(laowuJob) || totalChanged) {
                    jobs.set(i, laowuJob);
                    adapter.notifyItemChanged(i);
                }
            } else {
                jobs.add(i, laowuJob);
                adapter.notifyItemInserted(i);
            }
        }
        // Read after the loop, jobs.size() equals the old size only when the new page is shorter.
        // Removal runs from the end so each index passed to notifyItemRemoved is still valid when
        // used.
        int oldCount = jobs.size();
        int newCount = laowuJobList.size();
        if (oldCount > newCount) {
            for (int i = oldCount - 1; i >= newCount; i--) {
                jobs.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }

        // Scrolls again after the row changes so the list rests on the first row.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Keeps the badge in sync with whatever params the base refresh used.
        updateFilterCount();
    }

    public void dismissPopups() {
        if (searchPopup != null)
            searchPopup.dismiss();
        if (suggestPopup != null)
            suggestPopup.dismiss();
    }

    public BroadcastReceiver jobActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // laowujobid is read once for the cases that match a job by id. A missing id ends
            // handling for those cases.
            if (intent == null || intent.getAction() == null)
                return;
            String laowujobid = intent.getStringExtra("laowujobid");
            switch (intent.getAction()) {
                case "JOB_JOIN": {
                    // Only the first job whose id matches is updated. The default 0 is stored when
                    // no jobid extra is sent.
                    int joinjobid = intent.getIntExtra("jobid", 0);
                    if (TextUtils.isEmpty(laowujobid)) {
                        return;
                    }

                    for (int i = 0; i < jobs.size(); i++) {
                        String jobid = jobs.get(i).getJobid();
                        if (TextUtils.equals(laowujobid, jobid)) {
                            jobs.get(i).setJoinjobid(joinjobid);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                break;

                // Both actions only clear the join marker by setting joinjobid to 0. The job stays
                // in the list.
                case "JOB_JOIN_CANCEL": // fallthrough
                case "JOB_DEL": {
                    if (TextUtils.isEmpty(laowujobid)) {
                        return;
                    }

                    for (int i = 0; i < jobs.size(); i++) {
                        String jobid = jobs.get(i).getJobid();
                        if (TextUtils.equals(laowujobid, jobid)) {
                            jobs.get(i).setJoinjobid(0);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                break;

                case "LAOWU_JOB_SEARCH": {
                    String keyword = intent.getStringExtra("keyword");
                    // watchTextChange is lowered only while the broadcast keyword is written into
                    // the input. setKeyword then merges it into the current query, keeping
                    // filters, and reloads unless the keyword is unchanged.
                    watchTextChange = false;
                    keywordInput.setText(keyword);
                    watchTextChange = true;
                    setKeyword(keyword);
                }
                break;

                case "LAOWU_JOB_FILTER_CLICK": {
                    // Each filter extra toggles: a value equal to the current one removes the key,
                    // any other value replaces it, and an empty extra leaves the key alone.
                    // Keyword and date already in the query are kept.
                    Map<String, String> oldFilters = AppUtils.parseQuery(params);

                    String ldcompanyid = intent.getStringExtra("ldcompanyid");
                    if (!TextUtils.isEmpty(ldcompanyid)) {
                        if (TextUtils.equals(ldcompanyid, oldFilters.get("ldcompanyid"))) {
                            oldFilters.remove("ldcompanyid");
                        } else {
                            oldFilters.put("ldcompanyid", ldcompanyid);
                        }
                    }

                    String companyid = intent.getStringExtra("companyid");
                    if (!TextUtils.isEmpty(companyid)) {
                        // companyname travels with companyid, so both are added and removed
                        // together.
                        if (TextUtils.equals(companyid, oldFilters.get("companyid"))) {
                            oldFilters.remove("companyid");
                            oldFilters.remove("companyname");
                        } else {
                            String companyname = intent.getStringExtra("companyname");
                            oldFilters.put("companyid", companyid);
                            oldFilters.put("companyname", companyname);
                        }
                    }

                    String districtCode = intent.getStringExtra("districtcode");
                    if (!TextUtils.isEmpty(districtCode)) {
                        if (TextUtils.equals(districtCode, oldFilters.get("districtcode"))) {
                            oldFilters.remove("districtcode");
                        } else {
                            oldFilters.put("districtcode", districtCode);
                        }
                    }

                    String label = intent.getStringExtra("label");
                    if (!TextUtils.isEmpty(label)) {
                        // labels is a comma list toggled per value. With labels=a,b, a click on b
                        // leaves a and a click on c gives a,b,c. Removing the last label drops the
                        // key rather than keeping an empty value.
                        List<String> labelList = new ArrayList<>();
                        String labelsString = oldFilters.get("labels");
                        if (labelsString != null) {
                            labelList.addAll(Arrays.asList(labelsString.split(",")));
                        }
                        if (labelList.contains(label)) {
                            labelList.remove(label);
                        } else {
                            labelList.add(label);
                        }
                        oldFilters.remove("labels");
                        if (labelList.size() > 0) {
                            String newLabelsString = TextUtils.join(",", labelList);
                            oldFilters.put("labels", newLabelsString);
                        }
                    }

                    String category = intent.getStringExtra("category");
                    if (!TextUtils.isEmpty(category)) {
                        if (TextUtils.equals(category, oldFilters.get("category"))) {
                            oldFilters.remove("category");
                        } else {
                            oldFilters.put("category", category);
                        }
                    }

                    // Popups close before the reload. loadData here is this class's override, so
                    // the badge is recomputed as well.
                    dismissPopups();

                    params = AppUtils.buildQuery(oldFilters);
                    loadData();
                }
                break;
            }
        }
    };

    /**
     * Message what == 1 carries suggestion JSON in obj; other codes are ignored. Nothing is done
     * once the fragment has been collected or its view destroyed.
     */
    public static class SuggestHandler extends Handler {
        /**
         * Held weakly so a message still queued does not keep a destroyed fragment reachable.
         */
        public final WeakReference<SearchFragment> fragmentRef;

        public SuggestHandler(Looper looper, SearchFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SearchFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getView() == null) {
                return;
            }

            if (msg.what == 1) {
                fragment.showSuggestions((String) msg.obj);
            }
        }
    }

    private void showSuggestions(String jsonData) {
        // The literal error is treated as no result and leaves any popup already shown as it is.
        if (TextUtils.equals(jsonData, "error")) {
            return;
        }

        SuggestSearchListRet suggestSearchListRet = (SuggestSearchListRet) StringUtils.fromJson(jsonData, SuggestSearchListRet.class);
        List<SearchItem> suggestList = suggestSearchListRet.getSuggestList();

        View contentView;
        // setFocusable(false) after construction keeps the popup from taking focus away from
        // keywordInput while the user is typing.
        if (suggestPopup == null) {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_suggest, null);
            suggestPopup = new PopupWindow(contentView, titleLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
            StringUtils.initPopup(suggestPopup);
            suggestPopup.setTouchable(true);
            suggestPopup.setFocusable(false);
        } else {
            contentView = suggestPopup.getContentView();
        }

        LinearLayout layoutResult = contentView.findViewById(R.id.layout_result);
        // Rows are rebuilt from scratch on every result, so suggestions from an earlier keyword do
        // not remain.
        layoutResult.removeAllViews();

        // The first row always offers to search the typed keyword. It has no divider and confirms
        // through JobSearchConfirmListener.
        View searchLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_suggest_type, null);
        IconTextView icon = searchLayout.findViewById(R.id.icon);
        icon.setText(R.string.ico_search);
        TextView type = searchLayout.findViewById(R.id.type);
        type.setText(getString(R.string.search));
        View divider = searchLayout.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
        TextView name = searchLayout.findViewById(R.id.name);
        name.setText("搜索“" + keywordInput.getText().toString() + "”");

        JobSearchConfirmListener searchConfirmListener = new JobSearchConfirmListener(this);
        searchLayout.setOnClickListener(searchConfirmListener);
        layoutResult.addView(searchLayout);

        for (SearchItem item : suggestList) {
            View searchItemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_suggest_type, null);
            TextView nameTextView = searchItemLayout.findViewById(R.id.name);
            nameTextView.setText(item.name);

            IconTextView iconTextView = searchItemLayout.findViewById(R.id.icon);
            TextView searchTypeTextView = searchItemLayout.findViewById(R.id.type);
            String iconText = "";
            String typeText = "";
            // The type string picks the icon and label. A type not listed here gets empty text for
            // both, but the row is still shown and clickable.
            switch (item.type) {
                case "company":
                    iconText = getString(R.string.ico_hire_company);
                    typeText = "工厂";
                    break;

                case "ldcompany":
                    iconText = getString(R.string.ico_hezuo);
                    typeText = "渠道";
                    break;

                case "label":
                    iconText = getString(R.string.ico_label);
                    typeText = "标签";
                    break;

                case "districtcode":
                    iconText = getString(R.string.ico_location);
                    typeText = "城市";
                    break;

                case "age":
                    iconText = getString(R.string.ico_time);
                    typeText = "年龄";
                    break;

                case "filter":
                    iconText = getString(R.string.ico_filter);
                    typeText = "筛选";
                    break;

                case "category":
                    iconText = getString(R.string.ico_category);
                    typeText = "工种";
                    break;
            }
            iconTextView.setText(iconText);
            searchTypeTextView.setText(typeText);

            SearchItemClickListener searchItemClickListener = new SearchItemClickListener(this, item);
            searchItemLayout.setOnClickListener(searchItemClickListener);

            layoutResult.addView(searchItemLayout);
        }
        // Anchored under titleLayout with no offset, matching the width taken from it at creation.
        suggestPopup.showAsDropDown(titleLayout, 0, 0);
    }

    public void loadWithExtra(String extra) {
        // Builds a fresh query from date and the input's keyword, dropping any earlier filters,
        // then appends extra without encoding. With keyword a b and extra category=x this gives
        // date=…&keyword=a+b&category=x.
        String url = "date=" + AppUtils.formatDate(date);
        String keyword = keywordInput.getText().toString();
        try {
            if (!TextUtils.isEmpty(keyword)) {
                url += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(extra)) {
            url = url + "&" + extra;
        }

        // params is assigned before the base load, so that load uses this query.
        params = url;
        super.loadData();
        updateFilterCount();
    }

    /** The popup's ensure applies its filters to this list. */
    public static class SearchCallbackImpl implements JobSearchPopup.SearchCallback {
        public final SearchFragment fragment;

        public SearchCallbackImpl(SearchFragment fragment) {
            this.fragment = fragment;
        }
    }

    public void setKeyword(String keyword) {
        // Merges the keyword into the current query and keeps filters. An equal keyword returns
        // without reloading, and so does null against an absent key.
        Map<String, String> map = AppUtils.parseQuery(params);
        if (TextUtils.equals(keyword, map.get("keyword"))) {
            return;
        }

        // date is restored if the parsed query lacks it, so the request always names a day.
        if (!map.containsKey("date")) {
            map.put("date", AppUtils.formatDate(date));
        }
        map.put("keyword", keyword);
        params = AppUtils.buildQuery(map);
        super.loadData();
        updateFilterCount();
    }

    /**
     * Unlike broadcast toggles, popup filters are merged additively: each key overwrites its
     * earlier value, and a label entry is appended to labels as given. Example: labels=a plus
     * label=b gives labels=a,b. The keyword is then dropped from the query.
     */
    public void applyFilters(Map<String, String> childrenParams) {
        Map<String, String> oldFilters = AppUtils.parseQuery(params);
        if (!oldFilters.containsKey("date")) {
            oldFilters.put("date", AppUtils.formatDate(date));
        }
        for (Map.Entry<String, String> entry : childrenParams.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "label")) {
                String oldLabelsString = oldFilters.get("labels");
                String newLabelsString = TextUtils.isEmpty(oldLabelsString) ? entry.getValue() : oldLabelsString + "," + entry.getValue();
                oldFilters.put("labels", newLabelsString);
            } else {
                oldFilters.put(entry.getKey(), entry.getValue());
            }
        }

        oldFilters.remove("keyword");

        params = AppUtils.buildQuery(oldFilters);
        super.loadData();
        updateFilterCount();
    }

    /**
     * Resets the query to the date alone, clearing the keyword and all filters, then points
     * searchPopup at the same date.
     */
    public void setDate(Date newDate) {
        date = newDate;
        String dateStr = AppUtils.formatDisplayDate(date);
        String emptyStr = getString(R.string.laowu_job_date_list_empty).replace("{date}", dateStr);
        // The empty-list text is recomputed because it embeds the displayed date.
        refreshLayout.setEmptyStr(emptyStr);

        // 清空关键词
        watchTextChange = false;
        keywordInput.setText("");
        watchTextChange = true;
        keywordInput.clearFocus();

        dismissPopups();
        AppUtils.hideKeyboard(MyApplication.appContext, keywordInput);
        updateTitle();

        params = "date=" + AppUtils.formatDate(date);
        super.loadData();
        updateFilterCount();

        // searchPopup receives the same formatted date before requestSearchData. This needs
        // searchPopup to be non-null, so setDate must not run after onDestroy.
        String loadedDate = AppUtils.formatDate(date);
        searchPopup.date = loadedDate;
        searchPopup.requestSearchData();
    }

    public final void updateTitle() {
        // The title is the formatted date followed by a fixed resource string.
        String dateStr = AppUtils.formatTitleDate(date);
        StringBuilder sb = new StringBuilder(dateStr);
        sb.append(getString(R.string.laowu_job2));

        titleView.setText(sb.toString());
    }

    public final void updateFilterCount() {
        // Keys that are not user filters are removed first. companyname is dropped because it only
        // accompanies companyid, so a company counts once.
        int color = ContextCompat.getColor(MyApplication.appContext, R.color.gray_333);
        Map<String, String> map = AppUtils.parseQuery(params);
        map.remove("start");
        map.remove("num");
        map.remove("date");
        map.remove("keyword");
        map.remove("companyname");
        if (!map.isEmpty()) {
            color = MyApplication.appContext.getColor(R.color.green);
        }

        // Every child of filterLayout is cast to TextView, so that layout must hold only
        // TextViews. All of them turn gray when no filter remains and green otherwise.
        int childCount = filterLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) filterLayout.getChildAt(i);
            textView.setTextColor(color);
        }

        // every selected label counts as one filter
        int count = 0;
        // Example: date=…&keyword=x&companyid=3&companyname=A&labels=a,b leaves companyid and
        // labels, giving 1 + 2 = 3.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "labels")) {
                String labelsString = map.get("labels");
                if (labelsString != null && !TextUtils.isEmpty(labelsString)) {
                    String[] labelValues = labelsString.split(",");
                    count += labelValues.length;
                }
            } else {
                count += 1;
            }
        }

        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is 0.
        filterCountView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        filterCountView.setText(String.valueOf(count));
    }
}
