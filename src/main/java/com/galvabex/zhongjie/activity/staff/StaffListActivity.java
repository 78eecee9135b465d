/*
 * Lists the members of the user's company through BaseListActivity, which loads pages from the
 * path set in onCreate and hands them to onRefresh and onLoadMore. When the intent's "enable" flag
 * is set, rows show agree and refuse for applicants and delete for removable members. A button
 * switches into a multi-select mode that collects staff ids in selectedIds. Every action first
 * asks in an InputDialog, then sends a request whose what code picks the broadcast onActionReply
 * sends once the server returns ret 1; a successful action also leaves multi mode and reloads the
 * list.
 */
package com.galvabex.zhongjie.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Staff;
import com.galvabex.zhongjie.model.StaffListRet;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialog.HeaderFooterAdapter;
import app.dialog.InputDialog;
import app.main.core.ui.BaseListActivity;
import app.util.HttpClient;
import app.util.ToastUtil;
import common.text.StringUtils;
import common.util.AppUtils;

/**
 * The staff of the user's company. With "enable" (the owner) an application is agreed to or
 * refused, and members are removed one by one or several at once.
 */
public class StaffListActivity extends BaseListActivity {

    /**
     * Backs StaffAdapter; onRefresh replaces its contents and onLoadMore appends a page to it.
     */
    public final List<Staff> staffList = new ArrayList<>();
    /**
     * A set, so checking the same member twice keeps a single id; it is cleared whenever multi
     * mode is toggled or an action succeeds.
     */
    public final Set<String> selectedIds = new HashSet<>();
    /**
     * False when the extra is absent, which hides the multi button and every per-row action.
     */
    public boolean enable;
    public boolean multiMode;
    public HeaderFooterAdapter adapter;
    public TextView multiButton;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);
        enable = getIntent().getBooleanExtra("enable", false);
        MySwipeRefreshLayout refreshLayout = findViewById(R.id.swiperefresh);
        refreshLayout.setEmptyStr(getString(R.string.staff_list_empty));
        MyRecyclerView recyclerView = findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new HeaderFooterAdapter(this, new StaffAdapter());
        recyclerView.setAdapter(adapter);
        initList(refreshLayout, recyclerView);
        // path is a BaseListActivity field; it is set here before the first loadData call at the
        // end of onCreate.
        path = "/zhongjie/staff_list.php";
        // Replies to the member actions arrive here on the main looper; list pages come through
        // onRefresh and onLoadMore instead.
        handler = new Handler(Looper.getMainLooper(), this::onActionReply);
        multiButton = findViewById(R.id.multi);
        multiButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        multiButton.setOnClickListener(v -> {
            // With members checked, the button sends the removal; otherwise it toggles the mode,
            // so a tap in multi mode with nothing checked just leaves the mode.
            if (multiMode && !selectedIds.isEmpty()) {
                // The ids are joined with commas, for example "12,7" for two checked members, in
                // the set's own order; the count in the message is the set's size.
                confirm(getString(R.string.confirm_del_staffs, selectedIds.size()), "/zhongjie/staff_multi_del.php",
                        "staffids", TextUtils.join(",", selectedIds), 4);
            } else {
                multiMode = !multiMode;
                selectedIds.clear();
                multiButton.setText(multiMode ? R.string.del_selected : R.string.multi_del);
                // Rebinding every row switches the checkboxes and the per-row buttons between the
                // two modes.
                adapter.notifyDataSetChanged();
            }
        });
        loadData();
    }

    /** Asks first, then sends the action (what: 1 agree, 2 refuse, 3 remove, 4 remove several). */
    public void confirm(String message, String path, String key, String value, int what) {
        InputDialog dialog = new InputDialog(this, message);
        // Nothing is sent until the dialog is confirmed; the typed input is ignored and only the
        // fixed key and value are sent.
        dialog.confirmListener = input -> HttpClient.getInstance().request(AppUtils.buildUrl(path, ""), what, handler,
                StringUtils.mapOf(key, value));
        dialog.show();
    }

    public boolean onActionReply(Message msg) {
        String json = (String) msg.obj;
        if (TextUtils.equals(json, "error")) {
            return true;
        }
        try {
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("ret") != 1) {
                ToastUtil.show(this, reply.optString("message"), Toast.LENGTH_SHORT);
                return true;
            }
            // Indexed by what, so entry 0 is a placeholder and codes 1 to 4 map to agree, refuse,
            // remove and remove several.
            String[] actions = {"", "COMPANY_STAFF_AGREE", "COMPANY_STAFF_REFUSE", "STAFF_DEL", "STAFF_MULTI_DEL"};
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(actions[msg.what]));
            // Reset after any successful action, single or multiple, so the reloaded list comes
            // back in normal mode.
            multiMode = false;
            selectedIds.clear();
            multiButton.setText(R.string.multi_del);
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onRefresh(String json) {
        staffList.clear();
        staffList.addAll(StringUtils.fromJson(json, StaffListRet.class).getStaffList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(String json) {
        // The old size is taken before the append, so for 20 rows and a page of 10 the insert is
        // reported as starting at 20 with 10 items.
        int start = staffList.size();
        List<Staff> page = StringUtils.fromJson(json, StaffListRet.class).getStaffList();
        staffList.addAll(page);
        adapter.notifyItemRangeInserted(start, page.size());
    }

    /** A member's row: name, mobile, state; the owner's actions on it. */
    public class StaffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return staffList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(StringUtils.inflate(parent, R.layout.item_staff, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Staff staff = staffList.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.name)).setText(staff.getUsername());
            ((TextView) row.findViewById(R.id.mobile)).setText(staff.getMobile());
            ((TextView) row.findViewById(R.id.state)).setText(staff.isCreator() ? R.string.creator
                    : staff.getState() == 0 ? R.string.applying : R.string.member);
            // Only an applicant in state 0 can be agreed to or refused, and only a state-1 member
            // who is not the creator can be removed; without enable neither holds.
            boolean applying = enable && staff.getState() == 0;
            boolean removable = enable && staff.getState() == 1 && !staff.isCreator();
            // In multi mode the per-row buttons hide and the checkbox takes their place.
            row.findViewById(R.id.agree).setVisibility(applying && !multiMode ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.refuse).setVisibility(applying && !multiMode ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.delete).setVisibility(removable && !multiMode ? View.VISIBLE : View.GONE);
            CheckBox check = row.findViewById(R.id.check);
            // The listener is cleared before setChecked because views are recycled: otherwise
            // restoring the box's state would fire the previous row's listener and change
            // selectedIds.
            check.setOnCheckedChangeListener(null);
            check.setVisibility(removable && multiMode ? View.VISIBLE : View.GONE);
            // The checked state comes from selectedIds, so a row scrolled away and back keeps its
            // tick.
            check.setChecked(selectedIds.contains(staff.getStaffid()));
            check.setOnCheckedChangeListener((box, checked) -> {
                if (checked) {
                    selectedIds.add(staff.getStaffid());
                } else {
                    selectedIds.remove(staff.getStaffid());
                }
            });
            String name = staff.getUsername();
            // Each button passes its own what code, which decides the broadcast sent when the
            // action succeeds.
            row.findViewById(R.id.agree).setOnClickListener(v -> confirm(getString(R.string.confirm_agree_staff, name),
                    "/zhongjie/staff_agree.php", "staffid", staff.getStaffid(), 1));
            row.findViewById(R.id.refuse).setOnClickListener(v -> confirm(getString(R.string.confirm_refuse_staff, name),
                    "/zhongjie/staff_refuse.php", "staffid", staff.getStaffid(), 2));
            row.findViewById(R.id.delete).setOnClickListener(v -> confirm(getString(R.string.confirm_del_staff, name),
                    "/zhongjie/staff_del.php", "staffid", staff.getStaffid(), 3));
        }
    }
}
