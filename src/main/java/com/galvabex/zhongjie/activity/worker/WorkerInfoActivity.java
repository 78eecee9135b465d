/*
 * Shows one worker's ID-card details, mobile, photo and blacklist state in a header row above a
 * paged list of that worker's orders. onCreate wires the header views and click listeners,
 * requests the worker info (code 1) and loads the first order page through the base list class.
 * HTTP results arrive at WorkerInfoHandler on the main looper, which routes each one by its code
 * to a static handler that updates the activity's fields and header. Blacklist add and remove use
 * codes 2 and 3, and on success broadcast BLACK_SET or BLACK_CANCEL locally, which this activity's
 * own receiver also handles to re-flag matching orders. Because the header sits at adapter
 * position 0, order index i is always adapter position i + 1.
 */
package com.galvabex.zhongjie.activity.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.custom.MyRecyclerView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.IDCardInfo;
import com.galvabex.zhongjie.model.Order;
import com.galvabex.zhongjie.model.OrderListRet;
import com.galvabex.zhongjie.model.Worker;

import common.util.AppUtils;
import app.main.core.ui.BaseListActivity;
import app.worker.click.BlacklistAddListener;
import app.worker.click.BlacklistPopupListener;
import app.main.core.ui.worker.BlacklistReasonConfirmListener;
import app.worker.click.BlacklistRemoveListener;
import app.worker.click.CallWorkerListener;
import app.worker.click.IdPhotoClickListener;
import app.worker.click.MobileBindClickListener;
import app.main.core.ui.worker.WorkerOrderAdapter;
import app.util.HttpClient;
import app.util.ImageManager;
import app.util.ToastUtil;
import app.dialog.HeaderFooterAdapter;
import app.dialog.InputDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WorkerInfoActivity extends BaseListActivity {
    /**
     * Assigned only in handleInfoResult when the server answers ret 1; bindWorkerInfo and the
     * mobile-bind and photo broadcast cases read it.
     */
    public Worker worker;
    /**
     * Taken from the launch intent; it is the query parameter for the info and order requests and
     * the key used to ignore broadcasts meant for other workers.
     */
    public String idcardno;
    /**
     * Backing list shared with WorkerOrderAdapter; every change here must be followed by a notify
     * call at index + 1 to account for the header row.
     */
    public List<Order> orders = new ArrayList<>();
    public View headerView;
    public PopupWindow popupWindow;
    /**
     * Receives the results of the info and blacklist requests, tagged with codes 1 to 3.
     */
    public WorkerInfoActivity.WorkerInfoHandler handler;
    public HeaderFooterAdapter adapter;
    // 是否黑名单
    public boolean isBlacklist = false;
    /**
     * Only its background changes with blacklist state: button_unable when blacklisted,
     * button_selector_main otherwise.
     */
    public TextView blackAddView;
    public TextView reasonView;
    public LinearLayout reasonLayout;
    public TextView mobileView;
    public MyNetworkImageView photoView;
    public TextView photoInfoView;

    /**
     * Keeps the order rows and header in step with edits made on other screens; registered at the
     * end of onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "ORDER_EDIT":
                    // 订单内容被修改
                    Order _order = (Order) intent.getSerializableExtra("order");
                    if (_order != null) {
                        for (int i = 0; i < orders.size(); i++) {
                            // Orders are matched by id and the whole object is replaced with the
                            // broadcast copy; only the first match is updated.
                            if (_order.getOrderid().equals(orders.get(i).getOrderid())) {
                                // 保留搜索文字
                                _order.setSearchstr(orders.get(i).getSearchstr());
                                orders.set(i, _order);
                                adapter.notifyItemChanged(i + 1);
                                break;
                            }
                        }
                    }
                    break;
                case "ORDER_STATE_EDIT":
                    // 订单状态被修改
                    String edit_orderid = intent.getStringExtra("orderid");
                    // A missing state extra falls back to 0.
                    int edit_state = intent.getIntExtra("state", 0);
                    String statestr = intent.getStringExtra("statestr");
                    if (!TextUtils.isEmpty(edit_orderid)) {
                        for (int i = 0; i < orders.size(); i++) {
                            if (TextUtils.equals(edit_orderid, orders.get(i).getOrderid())) {
                                orders.get(i).setState(edit_state);
                                orders.get(i).setStatestr(statestr);
                                adapter.notifyItemChanged(i + 1);
                                break;
                            }
                        }
                    }
                    break;
                case "ORDER_DEL":
                    // 订单被删除
                    String del_orderid = intent.getStringExtra("orderid");
                    // Stays -1 when no order matched, so the range refresh below is skipped.
                    int del_position = -1;
                    if (!TextUtils.isEmpty(del_orderid)) {
                        for (int i = 0; i < orders.size(); i++) {
                            if (TextUtils.equals(del_orderid, orders.get(i).getOrderid())) {
                                del_position = i;
                                // 列表下标为i，适配器位置因头部视图为i + 1
                                orders.remove(i);
                                adapter.notifyItemRemoved(i + 1);
                                break;
                            }
                        }
                    }
                    // Rows after the removed one have shifted up and are rebound. Example: 5
                    // orders, delete index 1 gives notifyItemRemoved(2), then with 4 left
                    // notifyItemRangeChanged(2, 3) covers orders 1 to 3; deleting the last index
                    // fails the check and nothing more is refreshed.
                    if (del_position >= 0 && del_position <= orders.size() - 1) {
                        adapter.notifyItemRangeChanged(del_position + 1, orders.size() - del_position);
                    }
                    break;
                case "BLACK_SET":
                    // 加入黑名单
                    String add_black_idcardno = intent.getStringExtra("idcardno");
                    // 加入黑名单同步到订单列表中对应用户的订单
                    if (!TextUtils.isEmpty(add_black_idcardno)) {
                        // No break here: every order belonging to the same ID card is flagged, not
                        // just the first.
                        for (int i = 0; i < orders.size(); i++) {
                            if (TextUtils.equals(add_black_idcardno, orders.get(i).getIdcardno())) {
                                orders.get(i).setBlacklist(true);
                                // 需要异常订单黑名单状态同步
                                orders.get(i).setWorkerBlacklist(true);
                            }
                        }
                    }
                    // Rebinds all order rows (positions 1 to size) whether or not any matched.
                    adapter.notifyItemRangeChanged(1, orders.size());
                    break;
                case "BLACK_CANCEL":
                    // 移出黑名单
                    String worker_blacklist = intent.getStringExtra("blacklistTip");
                    String cancel_black_idcardno = intent.getStringExtra("idcardno");
                    if (!TextUtils.isEmpty(cancel_black_idcardno)) {
                        for (int i = 0; i < orders.size(); i++) {
                            if (TextUtils.equals(cancel_black_idcardno, orders.get(i).getIdcardno())) {
                                orders.get(i).setBlacklist(false);
                                // 需要异常订单黑名单状态同步
                                orders.get(i).setWorkerBlacklist(!TextUtils.isEmpty(worker_blacklist));
                            }
                        }
                    }
                    adapter.notifyItemRangeChanged(1, orders.size());
                    break;
                case "WORKER_MOBILE_BIND":
                    // 技工手机号绑定
                    String idcardnoBind = intent.getStringExtra("idcardno");
                    // Returns from onReceive for any other worker, so the header shows only this
                    // worker's data.
                    if (!TextUtils.equals(idcardno, idcardnoBind)) {
                        return;
                    }
                    String mobile = intent.getStringExtra("mobile");
                    worker.setMobile(mobile);
                    // 设置绑定手机号文本信息
                    mobileView.setText(mobile);
                    break;
                case "WORKER_TAKE_PHOTO":
                    // 更新拍摄的技工照片
                    String workerIdcardno = intent.getStringExtra("idcardno");
                    if (!TextUtils.equals(idcardno, workerIdcardno)) {
                        return;
                    }
                    String photourl = intent.getStringExtra("photourl");
                    // Defaults to 0 when absent; bindWorkerInfo treats a photoid above 0 as having
                    // a photo.
                    int photoid = intent.getIntExtra("photoid", 0);
                    worker.setPhotoid(photoid);
                    worker.setPhotourl(photourl);

                    ImageLoader mImageLoader = ImageManager.getInstance().imageLoader;
                    // Same image setup as the photo branch of bindWorkerInfo, so both paths show
                    // the same placeholders.
                    photoView.setDefaultImageResId(R.drawable.default_icon);
                    photoView.setErrorImageResId(R.drawable.default_icon);
                    photoView.setImageUrl(worker.getPhotourl(), mImageLoader);
                    photoView.setVisibility(View.VISIBLE);
                    photoInfoView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

        /**
         * Builds the screen, attaches the header at position 0, sets the order-list request,
         * starts both network loads and registers for the local broadcasts.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_worker_info);

            // Bound to the main looper so result handling can touch views directly.
            handler = new WorkerInfoHandler(getMainLooper(), this);

            idcardno = getIntent().getStringExtra("idcardno");

            TextView menu = findViewById(R.id.menu);
            menu.setOnClickListener(new BlacklistPopupListener(this));

            MySwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swiperefresh);
            swipeRefreshLayout.setEmptyStr(this.getString(R.string.input_worker));
            MyRecyclerView recyclerView = findViewById(R.id.recycler_list);
            // header
            headerView = LayoutInflater.from(this).inflate(R.layout.header_worker, null);
            WorkerOrderAdapter workerOrderAdapter = new WorkerOrderAdapter(this, orders);
            adapter = new HeaderFooterAdapter(this, workerOrderAdapter);
            // The header is attached only if the adapter has none yet, at position 0; this is why
            // every order notification in this class adds 1.
            if (adapter.headerView == null) {
                adapter.headerView = headerView;
                adapter.headerPosition = 0;
                adapter.notifyItemRangeInserted(0, 1);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            // 下拉刷新框和recyclerview绑定
            this.initList(swipeRefreshLayout, recyclerView);
            // Request settings for the order list, stored on the base class fields; they are
            // assigned before loadData() is called further down.
            this.path = "/worker/order_list.php";
            this.params = new StringBuilder("idcardno=").append(idcardno).toString();
            this.pageSize = 15;

            // 黑名单原因
            reasonLayout = headerView.findViewById(R.id.layout_reason);
            reasonView = headerView.findViewById(R.id.reason);
            // 黑名单加入
            blackAddView = headerView.findViewById(R.id.black_add);
            blackAddView.setOnClickListener(new BlacklistAddListener(this));
            // 黑名单移出
            TextView blackCancelView = headerView.findViewById(R.id.black_cancel);
            blackCancelView.setOnClickListener(new BlacklistRemoveListener(this));
            // 技工手机号
            mobileView = headerView.findViewById(R.id.mobile);
            TextView mobileEditView = headerView.findViewById(R.id.mobile_edit);
            mobileEditView.setOnClickListener(new MobileBindClickListener(this));
            // 拨打技工电话
            TextView mobileCallView = headerView.findViewById(R.id.mobile_call);
            mobileCallView.setOnClickListener(new CallWorkerListener(this));
            // 技工照片
            LinearLayout photoLayout = headerView.findViewById(R.id.layout_id_photo);
            photoView = headerView.findViewById(R.id.id_photo);
            photoInfoView = headerView.findViewById(R.id.photo_info);
            photoLayout.setOnClickListener(new IdPhotoClickListener(this));

            // Code 1 makes the handler route the response to handleInfoResult, which also hides
            // the loading view shown next.
            HttpClient.getInstance().get(AppUtils.buildUrl("/worker/info.php", new StringBuilder("idcardno=").append(idcardno).toString()),
                    1, handler);
            loadingView.show();

            this.loadData();

            // 创建过滤的intent
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ORDER_EDIT");
            intentFilter.addAction("ORDER_STATE_EDIT");
            intentFilter.addAction("ORDER_DEL");
            intentFilter.addAction("BLACK_SET");
            intentFilter.addAction("BLACK_CANCEL");
            intentFilter.addAction("WORKER_MOBILE_BIND");
            intentFilter.addAction("WORKER_TAKE_PHOTO");
            // Registered last, after every view field the receiver writes to has been assigned.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }

        /**
         * Stops broadcast delivery and dismisses any open popup so it does not outlive the
         * activity's window.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            // 关闭监听
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

        /**
         * Updates the list in place from the first page: differing rows are replaced, extra new
         * rows appended, and surplus old rows trimmed. Example: 20 shown and 15 returned compares
         * indices 0 to 14, then removes indices 19 down to 15 at adapter positions 20 to 16.
         */
        @Override
        public void onRefresh(String result) {
            OrderListRet orderListRet = new Gson().fromJson(result, OrderListRet.class);
            List<Order> listTemp = orderListRet.getOrderList();

            for (int i = 0; i < listTemp.size(); i++) {
                Order item = listTemp.get(i);
                if (i < orders.size()) {
                    // Relies on Order.equals, so unchanged rows are not rebound.
                    if (!orders.get(i).equals(item)) {
                        orders.set(i, item);
                        adapter.notifyItemChanged(i + 1);
                    }
                } else {
                    orders.add(i, item);
                    adapter.notifyItemInserted(i + 1);
                }
            }

            int orderCount = orders.size();
            int tempCount = listTemp.size();
            if (orderCount > tempCount) {
                // Removing from the end keeps each remaining index valid during the loop.
                for (int i = orderCount - 1; i >= tempCount; i--) {
                    orders.remove(i);
                    adapter.notifyItemRemoved(i + 1);
                }
            }
            // After a refresh the list is scrolled to the top, which shows the header.
            recyclerView.scrollToPosition(0);
        }

        /**
         * Appends a following page after the existing orders.
         */
        @Override
        public void onLoadMore(String result) {
            OrderListRet orderListRet = new Gson().fromJson(result, OrderListRet.class);
            // Size + 1 skips the header: with 15 orders shown and 15 received, rows are inserted
            // at positions 16 to 30.
            int start = orders.size() + 1;
            int count = orderListRet.getOrderList().size();
            orders.addAll(orderListRet.getOrderList());
            adapter.notifyItemRangeInserted(start, count);
        }

        /**
         * Fills the header from the worker field and the given reason; requires worker and its
         * ID-card info to be set, and uses isBlacklist to pick the blacklist layout.
         */
        public final void bindWorkerInfo(String reason) {
            MyNetworkImageView iconView = headerView.findViewById(R.id.icon);
            TextView nameView = headerView.findViewById(R.id.name);
            TextView genderView = headerView.findViewById(R.id.gender);
            TextView nationView = headerView.findViewById(R.id.nation);
            TextView birthdayView = headerView.findViewById(R.id.birthday);
            TextView addressView = headerView.findViewById(R.id.address);
            TextView idcardnoView = headerView.findViewById(R.id.idcardno);

            String name = worker.getName();
            String idcardno = worker.getIdcardno();
            String mobile;
            // An empty mobile shows the no_mobile text instead of a blank field.
            if (TextUtils.isEmpty(worker.getMobile())) {
                mobile = this.getString(R.string.no_mobile);
            } else {
                mobile = worker.getMobile();
            }
            IDCardInfo idcardInfo = worker.getIdcardInfo();
            String gender = idcardInfo.getGender();
            String nation = idcardInfo.getNation();
            String birthday = idcardInfo.getBirthday();
            String address = idcardInfo.getAddress();

            String genderStr;
            // Gender codes "1" and "2" map to male and female; any other value shows unknown.
            switch (gender) {
                case "1":
                    genderStr = getString(R.string.male);
                    break;
                case "2":
                    genderStr = getString(R.string.female);
                    break;
                default:
                    genderStr = getString(R.string.unknown);
                    break;
            }

            ImageLoader idcardImageLoader = ImageManager.getInstance().imageLoader;
            iconView.setDefaultImageResId(R.drawable.default_idcard);
            iconView.setErrorImageResId(R.drawable.default_idcard);
            iconView.setImageUrl(idcardInfo.getPhotourl(), idcardImageLoader);

            nameView.setText(name);
            genderView.setText(genderStr);
            nationView.setText(nation);
            birthdayView.setText(birthday);
            addressView.setText(address);
            mobileView.setText(mobile);
            // The masked number is set as text; LinkMovementMethod lets any clickable spans in it
            // respond to taps, and the transparent highlight hides the tap colour.
            idcardnoView.setText(AppUtils.maskIdCard(this, idcardno));
            idcardnoView.setMovementMethod(LinkMovementMethod.getInstance());
            idcardnoView.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));

            reasonView.setText(reason);
            // Blacklisted workers get the reason row and the greyed add button; otherwise the
            // reason row is hidden.
            if (isBlacklist) {
                reasonLayout.setVisibility(View.VISIBLE);
                blackAddView.setBackgroundResource(R.drawable.button_unable);
            } else {
                reasonLayout.setVisibility(View.GONE);
                blackAddView.setBackgroundResource(R.drawable.button_selector_main);
            }

            // With no photo the image view is INVISIBLE, keeping its space, and the info text is
            // shown in its place.
            if (worker.getPhotoid() > 0) {
                photoView.setVisibility(View.VISIBLE);
                photoInfoView.setVisibility(View.GONE);

                ImageLoader mImageLoader = ImageManager.getInstance().imageLoader;
                photoView.setDefaultImageResId(R.drawable.default_icon);
                photoView.setErrorImageResId(R.drawable.default_icon);
                photoView.setImageUrl(worker.getPhotourl(), mImageLoader);
            } else {
                photoView.setVisibility(View.INVISIBLE);
                photoInfoView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Handles the code 1 response; the loading view is hidden first so it closes on every
         * outcome, including the "error" result and parse failures.
         */
        public static void handleInfoResult(WorkerInfoActivity activity, String result) {
            activity.loadingView.hide();
            if (TextUtils.equals(result, "error")) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws when ret is missing, which lands in the catch below and leaves the
                // header unfilled.
                int ret = jsonObject.getInt("ret");
                if (ret == 1) {
                    // workerInfo holds a nested JSON string that Gson turns into the Worker.
                    activity.worker = new Gson().fromJson(jsonObject.optString("workerInfo"), Worker.class);
                    // 黑名单原因
                    String reason = jsonObject.optString("blacklistReason");
                    // 是否黑名单
                    activity.isBlacklist = jsonObject.optBoolean("isBlacklist");
                    activity.bindWorkerInfo(reason);
                } else {
                    ToastUtil.show(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 显示黑名单原因对话框
         */
        public static void showBlacklistReasonDialog(WorkerInfoActivity activity, String idcardno) {
            InputDialog inputDialog = new InputDialog(activity, true);
            String inputHint = activity.getString(R.string.input_blacklist_reason);
            inputDialog.contentInput.setHint(inputHint);
            // An empty reason is accepted, so the worker can be blacklisted without one.
            inputDialog.allowEmpty = true;
            inputDialog.confirmListener = new BlacklistReasonConfirmListener(activity, idcardno);
            inputDialog.show();
        }

        /**
         * 发送加入黑名单请求
         */
        public static void requestBlackSet(WorkerInfoActivity activity, String idcardno, String reason) {
            // The reason goes in the POST body and the ID card number in the query string; code 2
            // routes the response to handleBlackSetResult.
            HashMap<String, String> postbodys = new HashMap<>();
            postbodys.put("reason", reason);
            String body = "idcardno=" + idcardno;
            HttpClient.getInstance().post(AppUtils.buildUrl("/worker/black_set.php", body), 2, activity.handler, postbodys);
        }

        /**
         * 处理加入黑名单请求返回
         */
        public static void handleBlackSetResult(WorkerInfoActivity activity, String result) {
            if (TextUtils.equals(result, "error")) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A refusal shows the server's message and leaves the worker as it was.
                if (jsonObject.optInt("ret") != 1) {
                    ToastUtil.show(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT);
                    return;
                }
                // Set before the header update so later calls to bindWorkerInfo show the
                // blacklisted layout.
                activity.isBlacklist = true;
                // The broadcast uses the ID card number returned by the server, not the activity's
                // field.
                String idcardno = jsonObject.optString("idcardno");
                // 通知对应用户的异常订单黑名单状态也修改
                Intent intent = new Intent();
                intent.setAction("BLACK_SET");
                intent.putExtra("idcardno", idcardno);
                // This activity is also registered for BLACK_SET, so its own order rows are
                // flagged by the receiver as well as those on other screens.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                String blacklistReason = jsonObject.optString("blacklistReason");
                // Mirrors the blacklisted branch of bindWorkerInfo, using the reason the server
                // returned.
                activity.blackAddView.setBackgroundResource(R.drawable.button_unable);
                activity.reasonView.setText(blacklistReason);
                activity.reasonLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 发送移出黑名单请求
         */
        public static void requestBlackCancel(WorkerInfoActivity activity, String idcardno) {
            // Code 3 routes the response to handleBlackCancelResult.
            String body = "idcardno=" + idcardno;
            HttpClient.getInstance().get(AppUtils.buildUrl("/worker/black_cancel.php", body), 3, activity.handler);
        }

        /**
         * 处理移出黑名单请求返回
         */
        public static void handleBlackCancelResult(WorkerInfoActivity activity, String result) {
            if (TextUtils.equals(result, "error")) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("ret") != 1) {
                    ToastUtil.show(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT);
                    return;
                }
                // Cleared only after the server confirms with ret 1.
                activity.isBlacklist = false;
                String idcardno = jsonObject.optString("idcardno");
                // 通知对应用户的异常订单黑名单状态也修改
                Intent intent = new Intent();
                intent.setAction("BLACK_CANCEL");
                intent.putExtra("idcardno", idcardno);
                // Receivers use this tip to decide whether the worker-blacklist flag stays set on
                // orders.
                intent.putExtra("blacklistTip", jsonObject.optString("blacklistTip"));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                // Mirrors the non-blacklisted branch of bindWorkerInfo and clears the old reason
                // text.
                activity.blackAddView.setBackgroundResource(R.drawable.button_selector_main);
                activity.reasonView.setText("");
                activity.reasonLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Static, holding the activity through a WeakReference, so pending HTTP replies do not
         * keep a finished activity in memory.
         */
        public static class WorkerInfoHandler extends Handler {
            public final WeakReference<WorkerInfoActivity> activityRef;

            public WorkerInfoHandler(Looper looper, WorkerInfoActivity activity) {
                super(looper);
                this.activityRef = new WeakReference<>(activity);
            }

            @Override
            public void handleMessage(Message msg) {
                // Results that arrive after the activity has been collected are dropped.
                if (activityRef.get() == null) {
                    return;
                }
                // Codes match the ones passed with each request: 1 for info, 2 for blacklist add,
                // 3 for blacklist remove.
                switch (msg.what) {
                    case 1:
                        // 获取技工信息结果
                        handleInfoResult(activityRef.get(), (String) msg.obj);
                        break;
                    case 2:
                        // 加入黑名单请求结果
                        handleBlackSetResult(activityRef.get(), (String) msg.obj);
                        break;
                    case 3:
                        // 移出黑名单请求结果
                        handleBlackCancelResult(activityRef.get(), (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }
