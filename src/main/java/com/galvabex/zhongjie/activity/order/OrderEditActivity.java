/*
 * Android screen for editing one order, fetched by the id passed in the "orderid" intent extra.
 * Each network request goes through HttpClient with a numeric code and the shared ResultHandler.
 * The handler sends each reply, by code, to a static callback on the UI thread. The load reply
 * fills the header and the editable fields. As the job, channel, store and agent fields change,
 * they switch between a cached suggestion-list popup (empty text) and a keyword-search popup
 * (typed text), and the fee field gets a search popup of its own. The code-11 reply, on success,
 * broadcasts the edited order as "ORDER_EDIT" and closes the screen.
 */
package com.galvabex.zhongjie.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.model.Order;
import com.galvabex.zhongjie.model.SuggestData;
import com.galvabex.zhongjie.model.SuggestDataItem;
import com.galvabex.zhongjie.model.SuggestDataRet;
import com.galvabex.zhongjie.model.Worker;

import common.text.StringUtils;
import common.util.AppUtils;
import app.main.core.activity.BaseActivity;
import app.order.list.ChannelClickListener;
import app.order.list.ChannelTextWatcher;
import app.order.list.ChannelDeleteListener;
import app.order.list.StoreFocusListener;
import app.order.list.StoreClickListener;
import app.order.list.StoreTextWatcher;
import app.order.list.StoreDeleteListener;
import app.order.list.AgentFocusListener;
import app.order.list.AgentClickListener;
import app.order.list.AgentTextWatcher;
import app.order.list.JobFocusListener;
import app.order.list.AgentDeleteListener;
import app.order.list.StateClickListener;
import app.order.list.StateItemClickListener;
import app.order.list.SubmitClickListener;
import app.order.list.JobClickListener;
import app.order.list.JobTextWatcher;
import app.order.list.JobDeleteListener;
import app.order.list.FeeFocusListener;
import app.order.list.FeeClickListener;
import app.order.list.FeeTextWatcher;
import app.order.list.FeeDeleteListener;
import app.order.list.ChannelFocusListener;
import app.dialog.LoadingDialog;
import app.util.ImageManager;
import app.util.HttpClient;
import app.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class OrderEditActivity extends BaseActivity {
    /**
     * Created in onCreate before any listener or request exists, and passed with every request.
     * Replies come back keyed by code: 0 is order info, 1–4 are the job/channel/store/agent lists,
     * 5 is the fee search, 6–9 are the job/channel/store/agent searches, and 11 is handled as an
     * edit result.
     */
    public ResultHandler resultHandler;
    /**
     * Stays null until a code-0 reply with ret 1 arrives. The job, channel and store text handlers
     * send no request while it is null; the agent handler does not check it.
     */
    public Order order;
    public String orderId;
    // 程序设置文本期间为false
    public boolean watchTextChange = true;
    /**
     * Each field has a pair of popups. The list popup holds categorised suggestions shown while
     * the field is empty. The search popup holds matches for typed text. Both are kept after
     * dismiss so they can be shown again without a new request, and are replaced when their next
     * reply arrives.
     */
    public PopupWindow jobListPopup;
    public PopupWindow jobSearchPopup;
    public PopupWindow channelListPopup;
    public PopupWindow channelSearchPopup;
    public PopupWindow storeListPopup;
    public PopupWindow storeSearchPopup;
    public PopupWindow agentListPopup;
    public PopupWindow agentSearchPopup;
    public PopupWindow feeSearchPopup;
    /**
     * Set when an empty field requests a fresh list, and cleared once the field has text. The list
     * reply opens its popup only while the flag is still set. Example: the user clears the job
     * field (flag true, code 1 sent), then types "a" (flag false). The late list reply is built
     * and cached but not shown over the typed text.
     */
    public boolean jobPendingShow = false;
    public boolean channelPendingShow = false;
    public boolean storePendingShow = false;
    public boolean agentPendingShow = false;
    /**
     * Stays -1 until the order loads, then copied from order.getState().
     */
    public int orderState = -1;

    // 个人信息
    public MyNetworkImageView photoView;
    public TextView nameText;
    public TextView idcardText;

    // 工作
    public EditText jobEdit;
    public IconTextView jobDeleteIcon;

    // 费用说明
    public EditText feeEdit;
    public IconTextView feeDeleteIcon;

    // 渠道
    public EditText channelEdit;
    public IconTextView channelDeleteIcon;

    // 门店
    public EditText storeEdit;
    public IconTextView storeDeleteIcon;

    // 代理
    public EditText agentEdit;
    public IconTextView agentDeleteIcon;

    // 推荐人
    public EditText recommenderEdit;

    // 订单状态
    public TextView stateText;
    /**
     * Filled in onCreate from the order_state string array. Its item clicks go to a listener
     * holding that same array, so each position maps to the same label.
     */
    public MultipleTextViewGroup stateGroup;

    // 对话框
    public LoadingDialog progressDialog;

    /**
     * Bound to the main looper, so every handler below runs on the UI thread and may touch views.
     * The activity is held weakly so a late response cannot keep a closed screen alive. Responses
     * that arrive after it has been collected or destroyed are dropped.
     */
    public static class ResultHandler extends Handler {
        /**
         * A weak reference, so each handleMessage call fetches the activity again rather than
         * keeping a strong reference.
         */
        public final WeakReference<OrderEditActivity> activityRef;

        /**
         * Takes the looper explicitly; onCreate passes the main looper.
         */
        public ResultHandler(Looper looper, OrderEditActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null || activityRef.get().isDestroyed()) {
                return;
            }

            String data;

            // Every case casts msg.obj to String. Each callback treats the exact text "error" as
            // no result and returns before touching any popup.
            switch (msg.what) {
                case 0:
                    data = (String) msg.obj;
                    onOrderInfoLoaded(activityRef.get(), data);
                    break;

                case 1:
                    data = (String) msg.obj;
                    onJobListResult(activityRef.get(), data);
                    break;

                case 2:
                    data = (String) msg.obj;
                    onChannelListResult(activityRef.get(), data);
                    break;

                case 3:
                    data = (String) msg.obj;
                    onStoreListResult(activityRef.get(), data);
                    break;

                case 4:
                    data = (String) msg.obj;
                    onAgentListResult(activityRef.get(), data);
                    break;

                case 5:
                    data = (String) msg.obj;
                    onFeeSearchResult(activityRef.get(), data);
                    break;

                case 6:
                    data = (String) msg.obj;
                    onJobSearchResult(activityRef.get(), data);
                    break;

                case 7:
                    data = (String) msg.obj;
                    onChannelSearchResult(activityRef.get(), data);
                    break;

                case 8:
                    data = (String) msg.obj;
                    onStoreSearchResult(activityRef.get(), data);
                    break;

                case 9:
                    data = (String) msg.obj;
                    onAgentSearchResult(activityRef.get(), data);
                    break;

                // Dismisses and clears the loading dialog first, before the "error" check, so the
                // dialog is removed on failure as well as success.
                case 11: {
                    OrderEditActivity activity = activityRef.get();
                    data = (String) msg.obj;

                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    if (data.equals("error")) {
                        break;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        // optInt falls back to 0, so a reply without "ret" takes the failure
                        // branch. There its toast uses optString, which gives an empty message
                        // when "message" is absent.
                        if (jsonObject.optInt("ret", 0) == 1) {
                            ToastUtil.show(activity, activity.getString(R.string.edit_complete), Toast.LENGTH_SHORT);

                            // 广播编辑后的订单
                            String orderInfo = jsonObject.optString("orderInfo");
                            Gson gson = new Gson();
                            Order order = gson.fromJson(orderInfo, Order.class);

                            Intent intent = new Intent();
                            intent.setAction("ORDER_EDIT");
                            intent.putExtra("order", order);
                            // LocalBroadcastManager delivers only to receivers registered in this
                            // app's process for the "ORDER_EDIT" action.
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                            // 结束当前页面
                            activity.finish();
                        } else {
                            // 编辑失败
                            String message = jsonObject.optString("message");
                            ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Parses the code-0 reply. getInt throws when "ret" is missing, and the catch then leaves
     * every view unfilled. Any ret other than 1 is ignored without a message.
     */
    public static void onOrderInfoLoaded(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);

            if (jsonObject.getInt("ret") == 1) {
                Gson gson = new Gson();
                Worker worker = null;

                // The worker part is optional; without it the photo keeps the default id-card
                // image set just below.
                if (jsonObject.has("workerInfo")) {
                    String workerInfo = jsonObject.optString("workerInfo");
                    worker = gson.fromJson(workerInfo, Worker.class);
                }

                String orderInfo = jsonObject.optString("orderInfo");
                activity.order = gson.fromJson(orderInfo, Order.class);

                // 加载图像
                ImageLoader imageLoader = ImageManager.getInstance().imageLoader;
                // The default and error images are set whether or not a photo URL follows. The
                // view therefore shows the id-card placeholder while loading, on failure, and when
                // there is no worker.
                activity.photoView.setDefaultImageResId(R.drawable.default_idcard);
                activity.photoView.setErrorImageResId(R.drawable.default_idcard);

                if (worker != null) {
                    activity.photoView.setImageUrl(worker.getPhotourl(), imageLoader);
                }

                // 加载个人信息
                String name = activity.order.getName();
                String cardNo = activity.order.getIdcardno();

                // An empty or null name shows the null_name string instead. The id card number is
                // set as given.
                if (TextUtils.isEmpty(name)) {
                    name = activity.getString(R.string.null_name);
                }

                // 姓名及身份证
                activity.nameText.setText(name);
                activity.idcardText.setText(cardNo);

                // 回填订单信息
                activity.watchTextChange = false;
                activity.jobEdit.setText(activity.order.getJob());
                activity.feeEdit.setText(activity.order.getFeedesc());
                activity.channelEdit.setText(activity.order.getChannel());
                activity.storeEdit.setText(activity.order.getStore());
                activity.agentEdit.setText(activity.order.getAgent());
                activity.recommenderEdit.setText(activity.order.getRecommender());
                activity.watchTextChange = true;

                // 订单状态
                activity.orderState = activity.order.getState();
                activity.stateText.setText(activity.order.getStatestr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the code-1 job list reply. Any earlier list popup is dismissed and dropped before
     * parsing, so each reply replaces the cache. When every category is empty, the field stays
     * null and the pending flag is cleared. The next time the field is emptied, jobTextChanged
     * then finds no cache and requests again.
     */
    public static void onJobListResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.jobListPopup != null) {
            activity.jobListPopup.dismiss();
            activity.jobListPopup = null;
        }

        SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(data, SuggestDataRet.class);

        if (activity.allEmpty(result.getResult())) {
            activity.jobPendingShow = false;
        } else {
            // Built even when nothing is waiting to show it, so it serves as the cache that
            // jobTextChanged reopens later.
            activity.jobListPopup = activity.buildSuggestPopup(result.getResult(), activity.jobEdit);

            if (activity.jobPendingShow) {
                activity.jobListPopup.showAsDropDown(activity.jobEdit, 0, 0);
                activity.jobPendingShow = false;
            }
        }
    }

    /**
     * Same flow as onJobListResult, for the channel list reply (code 2) and channelPendingShow.
     */
    public static void onChannelListResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.channelListPopup != null) {
            activity.channelListPopup.dismiss();
            activity.channelListPopup = null;
        }

        SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(data, SuggestDataRet.class);

        if (activity.allEmpty(result.getResult())) {
            activity.channelPendingShow = false;
        } else {
            activity.channelListPopup = activity.buildSuggestPopup(result.getResult(), activity.channelEdit);

            if (activity.channelPendingShow) {
                activity.channelListPopup.showAsDropDown(activity.channelEdit, 0, 0);
                activity.channelPendingShow = false;
            }
        }
    }

    /**
     * Same flow as onJobListResult, for the store list reply (code 3) and storePendingShow.
     */
    public static void onStoreListResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.storeListPopup != null) {
            activity.storeListPopup.dismiss();
            activity.storeListPopup = null;
        }

        SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(data, SuggestDataRet.class);

        if (activity.allEmpty(result.getResult())) {
            activity.storePendingShow = false;
        } else {
            activity.storeListPopup = activity.buildSuggestPopup(result.getResult(), activity.storeEdit);

            if (activity.storePendingShow) {
                activity.storeListPopup.showAsDropDown(activity.storeEdit, 0, 0);
                activity.storePendingShow = false;
            }
        }
    }

    /**
     * Same flow as onJobListResult, for the agent list reply (code 4) and agentPendingShow.
     */
    public static void onAgentListResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.agentListPopup != null) {
            activity.agentListPopup.dismiss();
            activity.agentListPopup = null;
        }

        SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(data, SuggestDataRet.class);

        if (activity.allEmpty(result.getResult())) {
            activity.agentPendingShow = false;
        } else {
            activity.agentListPopup = activity.buildSuggestPopup(result.getResult(), activity.agentEdit);

            if (activity.agentPendingShow) {
                activity.agentListPopup.showAsDropDown(activity.agentEdit, 0, 0);
                activity.agentPendingShow = false;
            }
        }
    }

    /**
     * Handles the fee search reply (code 5). Unlike the other searches, it is parsed as
     * categorised data and built with buildSuggestPopup. With no pending flag, it opens whenever
     * any category has items.
     */
    public static void onFeeSearchResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.feeSearchPopup != null) {
            activity.feeSearchPopup.dismiss();
            activity.feeSearchPopup = null;
        }

        SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(data, SuggestDataRet.class);

        if (activity.allEmpty(result.getResult())) {
            return;
        }

        activity.feeSearchPopup = activity.buildSuggestPopup(result.getResult(),
                activity.feeEdit);
        activity.feeSearchPopup.showAsDropDown(activity.feeEdit, 0, 0);
    }

    /**
     * Handles the job search reply (code 6). It is parsed as one SuggestData whose list holds flat
     * items. An empty list leaves jobSearchPopup null, so the next change to non-empty text
     * searches again even when searchAgain is false.
     */
    public static void onJobSearchResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.jobSearchPopup != null) {
            activity.jobSearchPopup.dismiss();
            activity.jobSearchPopup = null;
        }

        SuggestData result = (SuggestData) StringUtils.fromJson(data, SuggestData.class);

        if (result.getList().size() == 0) {
            return;
        }

        activity.jobSearchPopup = activity.buildItemPopup(result.getList(), activity.jobEdit);
        activity.jobSearchPopup.showAsDropDown(activity.jobEdit, 0, 0);
    }

    /**
     * Same flow as onJobSearchResult, for the channel search reply (code 7).
     */
    public static void onChannelSearchResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.channelSearchPopup != null) {
            activity.channelSearchPopup.dismiss();
            activity.channelSearchPopup = null;
        }

        SuggestData result = (SuggestData) StringUtils.fromJson(data, SuggestData.class);

        if (result.getList().size() == 0) {
            return;
        }

        activity.channelSearchPopup = activity.buildItemPopup(result.getList(), activity.channelEdit);
        activity.channelSearchPopup.showAsDropDown(activity.channelEdit, 0, 0);
    }

    /**
     * Same flow as onJobSearchResult, for the store search reply (code 8).
     */
    public static void onStoreSearchResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.storeSearchPopup != null) {
            activity.storeSearchPopup.dismiss();
            activity.storeSearchPopup = null;
        }

        SuggestData result = (SuggestData) StringUtils.fromJson(data, SuggestData.class);

        if (result.getList().size() == 0) {
            return;
        }

        activity.storeSearchPopup = activity.buildItemPopup(result.getList(), activity.storeEdit);
        activity.storeSearchPopup.showAsDropDown(activity.storeEdit, 0, 0);
    }

    /**
     * Same flow as onJobSearchResult, for the agent search reply (code 9).
     */
    public static void onAgentSearchResult(OrderEditActivity activity, String data) {
        if (TextUtils.equals(data, "error")) {
            return;
        }

        if (activity.agentSearchPopup != null) {
            activity.agentSearchPopup.dismiss();
            activity.agentSearchPopup = null;
        }

        SuggestData result = (SuggestData) StringUtils.fromJson(data, SuggestData.class);

        if (result.getList().size() == 0) {
            return;
        }

        activity.agentSearchPopup = activity.buildItemPopup(result.getList(), activity.agentEdit);
        activity.agentSearchPopup.showAsDropDown(activity.agentEdit, 0, 0);
    }

    /**
     * Keeps the job popups in step with the text. Non-empty text hides the list and shows the
     * search popup: the cached one unless searchAgain is true, otherwise a new search. Empty
     * text hides the search popup and shows the cached list unless reloadSuggest is true,
     * otherwise a new list.
     */
    public static void jobTextChanged(OrderEditActivity activity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(activity.jobEdit.getText())) {
            // Cleared first, so a list reply still in flight is cached but not shown over the
            // typed text.
            activity.jobPendingShow = false;
            if (activity.jobListPopup != null) {
                activity.jobListPopup.dismiss();
            }

            // A cached search popup still holds results for the earlier keyword. Callers pass
            // searchAgain = true to search again for the current text.
            if (activity.jobSearchPopup != null && !searchAgain) {
                activity.jobSearchPopup.showAsDropDown(activity.jobEdit, 0, 0);
            } else {
                // The job search is scoped by the order's day, and the keyword is URL-encoded as
                // UTF-8. Example: "a b&c" is sent as "a+b%26c", so the ampersand does not start a
                // new parameter.
                String text = activity.jobEdit.getText().toString();
                String parameter;

                // Nothing is sent before the order loads, since the day comes from the order. The
                // field is also left without a popup.
                if (activity.order != null) {
                    parameter = "date=" + activity.order.getDay();

                    try {
                        parameter += "&keyword=" + URLEncoder.encode(text, "UTF-8");
                        HttpClient.getInstance().request(AppUtils
                                .buildUrl("/job/suggest.php", parameter), 6, activity.resultHandler);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (activity.jobSearchPopup != null) {
                activity.jobSearchPopup.dismiss();
            }

            if (activity.jobListPopup != null && !reloadSuggest) {
                // The cached list is scrolled back to the top before it is shown again, so it
                // opens at its first category rather than where it was last left.
                ScrollView scrollView = activity.jobListPopup.getContentView().findViewById(R.id.scroll);
                scrollView.scrollTo(0, 0);
                activity.jobListPopup.showAsDropDown(activity.jobEdit, 0, 0);
            } else {
                // Set before the request goes out, so onJobListResult knows to open the popup it
                // builds.
                activity.jobPendingShow = true;

                if (activity.order != null) {
                    String parameter = "date=" + activity.order.getDay();
                    HttpClient.getInstance().request(AppUtils.buildUrl("/job/suggest.php", parameter), 1,
                            activity.resultHandler);
                }
            }
        }
    }

    /**
     * Same flow as jobTextChanged, for the channel field with codes 7 and 2. Neither request
     * carries a date, yet both still wait for the order to load. The list request sends an empty
     * parameter string.
     */
    public static void channelTextChanged(OrderEditActivity activity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(activity.channelEdit.getText())) {
            activity.channelPendingShow = false;
            if (activity.channelListPopup != null) {
                activity.channelListPopup.dismiss();
            }

            if (activity.channelSearchPopup != null && !searchAgain) {
                activity.channelSearchPopup.showAsDropDown(activity.channelEdit, 0, 0);
            } else {
                String text = activity.channelEdit.getText().toString();
                String parameter;

                if (activity.order != null) {
                    try {
                        parameter = "keyword=" + URLEncoder.encode(text, "UTF-8");
                        HttpClient.getInstance().request(AppUtils
                                .buildUrl("/channel/suggest.php", parameter), 7, activity.resultHandler);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (activity.channelSearchPopup != null) {
                activity.channelSearchPopup.dismiss();
            }

            if (activity.channelListPopup != null && !reloadSuggest) {
                ScrollView scrollView = activity.channelListPopup.getContentView().findViewById(R.id.scroll);
                scrollView.scrollTo(0, 0);
                activity.channelListPopup.showAsDropDown(activity.channelEdit, 0, 0);
            } else {
                activity.channelPendingShow = true;

                if (activity.order != null) {
                    String sendParam = "";
                    HttpClient.getInstance().request(AppUtils.buildUrl("/channel/suggest.php", sendParam), 2,
                            activity.resultHandler);
                }
            }
        }
    }

    /**
     * Same flow as jobTextChanged, for the store field with codes 8 and 3. The list request goes
     * through loadStoreSuggestions, which applies the same wait for the order.
     */
    public static void storeTextChanged(OrderEditActivity activity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(activity.storeEdit.getText())) {
            activity.storePendingShow = false;
            // 隐藏列表
            if (activity.storeListPopup != null) {
                activity.storeListPopup.dismiss();
            }

            // 搜索
            if (activity.storeSearchPopup != null && !searchAgain) {
                activity.storeSearchPopup.showAsDropDown(activity.storeEdit, 0, 0);
            } else {
                String text = activity.storeEdit.getText().toString();
                String parameter;

                if (activity.order != null) {
                    try {
                        parameter = "keyword=" + URLEncoder.encode(text, "UTF-8");
                        HttpClient.getInstance().request(AppUtils
                                .buildUrl("/store/suggest.php", parameter), 8, activity.resultHandler);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (activity.storeSearchPopup != null) {
                activity.storeSearchPopup.dismiss();
            }

            if (activity.storeListPopup != null && !reloadSuggest) {
                ScrollView scrollView = activity.storeListPopup.getContentView().findViewById(R.id.scroll);
                scrollView.scrollTo(0, 0);
                activity.storeListPopup.showAsDropDown(activity.storeEdit, 0, 0);
            } else {
                activity.storePendingShow = true;
                activity.loadStoreSuggestions();
            }
        }
    }

    /**
     * Same flow as jobTextChanged, for the agent field with codes 9 and 4. It has no check on the
     * order, so agent requests can go out before the order reply arrives.
     */
    public static void agentTextChanged(OrderEditActivity activity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(activity.agentEdit.getText())) {
            activity.agentPendingShow = false;
            // 隐藏列表
            if (activity.agentListPopup != null) {
                activity.agentListPopup.dismiss();
            }

            // 搜索
            if (activity.agentSearchPopup != null && !searchAgain) {
                activity.agentSearchPopup.showAsDropDown(activity.agentEdit, 0, 0);
            } else {
                String text = activity.agentEdit.getText().toString();
                String parameter;

                try {
                    parameter = "keyword=" + URLEncoder.encode(text, "UTF-8");
                    HttpClient.getInstance().request(AppUtils
                            .buildUrl("/agent/suggest.php", parameter), 9, activity.resultHandler);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (activity.agentSearchPopup != null) {
                activity.agentSearchPopup.dismiss();
            }

            if (activity.agentListPopup != null && !reloadSuggest) {
                ScrollView scrollView = activity.agentListPopup.getContentView().findViewById(R.id.scroll);
                scrollView.scrollTo(0, 0);
                activity.agentListPopup.showAsDropDown(activity.agentEdit, 0, 0);
            } else {
                activity.agentPendingShow = true;
                HttpClient.getInstance().request(AppUtils.buildUrl("/agent/suggest.php", ""), 4,
                        activity.resultHandler);
            }
        }
    }

    /**
     * True when no category holds an item, and also for an empty category list, since the loop
     * never runs. Example: [] gives true; [{list: []}, {list: [x]}] gives false at the second
     * category.
     */
    public final boolean allEmpty(List<SuggestData> result) {
        for (SuggestData suggestData : result) {
            if (suggestData.getList().size() > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sends the store list request (code 3) with an empty parameter string. It does nothing until
     * the order has loaded.
     */
    public final void loadStoreSuggestions() {
        // 加载门店建议列表
        if (order == null) {
            return;
        }

        String sendParam = "";
        HttpClient.getInstance().request(AppUtils.buildUrl("/store/suggest.php", sendParam), 3, resultHandler);
    }

    @SuppressLint("InflateParams")
    public final PopupWindow buildSuggestPopup(List<SuggestData> result, final EditText editText) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_suggest, null);
        LinearLayout resultLayout = contentView.findViewById(R.id.layout_result);
        resultLayout.removeAllViews();

        // The result layout is as wide as the EditText's parent, so the drop-down lines up with
        // the field row. Before the first layout pass, that measured width is 0.
        ViewGroup editLayout = (ViewGroup) editText.getParent();
        int width = editLayout.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = resultLayout.getLayoutParams();
        layoutParams.width = width;

        // Created before the loop so the item click listeners can capture it and dismiss it.
        final PopupWindow popupWindow = new PopupWindow();

        for (SuggestData suggestData : result) {
            if (suggestData.getList().size() == 0) {
                continue;
            }

            View categoryItemView = LayoutInflater.from(this).inflate(R.layout.item_suggest, null);
            TextView title = categoryItemView.findViewById(R.id.title);
            title.setText(suggestData.getTitle());

            ArrayList<String> dataSource = new ArrayList<>();

            for (int i = 0; i < suggestData.getList().size(); ++i) {
                dataSource.add(suggestData.getList().get(i).getName());
            }

            MultipleTextViewGroup layout = categoryItemView.findViewById(R.id.mtv_result);
            layout.removeAllViews();
            layout.setItems(dataSource, new ArrayList<>(), new ArrayList<>());

            layout.setOnMultipleTVItemClickListener(new MultipleTextViewGroup
                    .TagSelectListener() {
                @Override
                public void onItemClick(View view, int position) {
                    TextView textView = (TextView) view;
                    // The chosen name is written with the flag off, so the watcher does not treat
                    // it as typing. The cursor is then moved to the end of the text.
                    watchTextChange = false;
                    editText.setText(textView.getText());
                    editText.setSelection(textView.getText().toString().length());
                    watchTextChange = true;
                    popupWindow.dismiss();
                }
            });

            resultLayout.addView(categoryItemView);
        }

        // Sizes wrap the content. Not being focusable leaves focus and the keyboard on the
        // EditText. The background drawable lets outside touches dismiss it.
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        return popupWindow;
    }

    @SuppressLint("InflateParams")
    public final PopupWindow buildItemPopup(List<SuggestDataItem> result, final EditText editText) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_suggest, null);
        LinearLayout resultLayout = contentView.findViewById(R.id.layout_result);
        resultLayout.removeAllViews();

        ViewGroup editLayout = (ViewGroup) editText.getParent();
        int width = editLayout.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = resultLayout.getLayoutParams();
        layoutParams.width = width;

        final PopupWindow popupWindow = new PopupWindow();

        for (SuggestDataItem item : result) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_suggest_name, null);

            // 第一项不显示分隔线
            if (resultLayout.getChildCount() == 0) {
                View divider = itemView.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
            }

            final TextView nameView = itemView.findViewById(R.id.name);
            nameView.setText(item.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same selection step as in buildSuggestPopup: write the name with the watcher
                    // muted, move the cursor to the end, and close the popup.
                    watchTextChange = false;
                    editText.setText(nameView.getText());
                    editText.setSelection(nameView.getText().toString().length());
                    watchTextChange = true;
                    popupWindow.dismiss();
                }
            });

            resultLayout.addView(itemView);
        }

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        return popupWindow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup order matters. The handler is built before any listener that may send a request,
        // the views and listeners come next, and the order request is sent last.
        setContentView(R.layout.activity_order_edit);

        // 创建ResultHandler
        resultHandler = new ResultHandler(getMainLooper(), this);

        // 订单ID
        orderId = getIntent().getStringExtra("orderid");

        photoView = findViewById(R.id.icon);
        nameText = findViewById(R.id.name);
        idcardText = findViewById(R.id.idcardno);

        // 工作
        jobEdit = findViewById(R.id.job);
        jobEdit.setOnFocusChangeListener(new JobFocusListener(this));
        jobEdit.setOnClickListener(new JobClickListener(this));
        jobEdit.addTextChangedListener(new JobTextWatcher(this));

        jobDeleteIcon = findViewById(R.id.job_delete);
        jobDeleteIcon.setOnClickListener(new JobDeleteListener(this));

        // 费用说明
        feeEdit = findViewById(R.id.feedesc);
        feeEdit.setOnFocusChangeListener(new FeeFocusListener(this));
        feeEdit.setOnClickListener(new FeeClickListener(this));
        feeEdit.addTextChangedListener(new FeeTextWatcher(this));

        feeDeleteIcon = findViewById(R.id.fee_delete);
        feeDeleteIcon.setOnClickListener(new FeeDeleteListener(this));

        // 渠道
        channelEdit = findViewById(R.id.channel);
        channelEdit.setOnFocusChangeListener(new ChannelFocusListener(this));
        channelEdit.setOnClickListener(new ChannelClickListener(this));
        channelEdit.addTextChangedListener(new ChannelTextWatcher(this));

        channelDeleteIcon = findViewById(R.id.channel_delete);
        channelDeleteIcon.setOnClickListener(new ChannelDeleteListener(this));

        // 门店
        storeEdit = findViewById(R.id.store);
        storeEdit.setOnFocusChangeListener(new StoreFocusListener(this));
        storeEdit.setOnClickListener(new StoreClickListener(this));
        storeEdit.addTextChangedListener(new StoreTextWatcher(this));

        storeDeleteIcon = findViewById(R.id.store_delete);
        storeDeleteIcon.setOnClickListener(new StoreDeleteListener(this));

        // 代理
        agentEdit = findViewById(R.id.agent);
        agentEdit.setOnFocusChangeListener(new AgentFocusListener(this));
        agentEdit.setOnClickListener(new AgentClickListener(this));
        agentEdit.addTextChangedListener(new AgentTextWatcher(this));

        agentDeleteIcon = findViewById(R.id.agent_delete);
        agentDeleteIcon.setOnClickListener(new AgentDeleteListener(this));

        // 推荐人
        recommenderEdit = findViewById(R.id.recommender);

        // 订单状态
        stateText = findViewById(R.id.state);
        stateText.setOnClickListener(new StateClickListener(this));

        stateGroup = findViewById(R.id.mtv_state);

        // The same array instance goes to both the group and its click listener, so a clicked
        // position maps to the label shown.
        String[] stateList = getResources().getStringArray(R.array.order_state);
        stateGroup.removeAllViews();
        stateGroup.setItems(Arrays.asList(stateList), new ArrayList<>(), new ArrayList<>());

        stateGroup.setOnMultipleTVItemClickListener(new StateItemClickListener(this, stateList));

        // 确认按钮
        LinearLayout submit = findViewById(R.id.layout_submit);
        // The submit listener gets the activity itself, so it can read the fields and
        // resultHandler directly.
        submit.setOnClickListener(new SubmitClickListener(this));

        // 加载订单详情
        HttpClient.getInstance().request(
                AppUtils.buildUrl("/order/info.php", "orderid=" + orderId), 0,
                resultHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (jobListPopup != null) {
            jobListPopup.dismiss();
            jobListPopup = null;
        }

        if (jobSearchPopup != null) {
            jobSearchPopup.dismiss();
            jobSearchPopup = null;
        }

        if (feeSearchPopup != null) {
            feeSearchPopup.dismiss();
            feeSearchPopup = null;
        }

        if (channelListPopup != null) {
            channelListPopup.dismiss();
            channelListPopup = null;
        }

        if (channelSearchPopup != null) {
            channelSearchPopup.dismiss();
            channelSearchPopup = null;
        }

        if (storeListPopup != null) {
            storeListPopup.dismiss();
            storeListPopup = null;
        }

        if (storeSearchPopup != null) {
            storeSearchPopup.dismiss();
            storeSearchPopup = null;
        }

        if (agentListPopup != null) {
            agentListPopup.dismiss();
            agentListPopup = null;
        }

        if (agentSearchPopup != null) {
            agentSearchPopup.dismiss();
            agentSearchPopup = null;
        }
    }
}
