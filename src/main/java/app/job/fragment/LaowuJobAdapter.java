/*
 * RecyclerView adapter that draws labour-agency job posts, highlighting the search text and
 * marking any chip or block whose value matches the adapter's current filter fields. Each bind
 * creates fresh click listeners that carry the adapter and the job, so filter and join actions
 * come back through this adapter's public state. joinJob and cancelJoin hand request codes 1 and 2
 * to HttpClient together with the adapter's JoinResultHandler. That handler routes messages with
 * what 1 or 2 to handleJoinMessage or handleJoinCancelMessage. Both close progressDialog, parse
 * the JSON reply, send a local JOB_JOIN or JOB_JOIN_CANCEL broadcast on success and show toasts.
 */
package app.job.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.job.JobInfoActivity;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.model.Company;
import com.galvabex.zhongjie.model.LaowuJob;
import com.galvabex.zhongjie.model.SearchItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import common.util.AppUtils;
import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.util.HttpClient;
import app.util.ImageManager;
import app.util.ToastUtil;

public class LaowuJobAdapter extends RecyclerView.Adapter {
    public Context context;
    public DisplayMetrics displayMetrics;
    public List<LaowuJob> jobs;
    /**
     * total sets the descending row numbers (total minus position), so it has to be updated
     * whenever jobs changes size.
     */
    public int total, touchX, touchY;
    /**
     * Active filter values, each compared with TextUtils.equals against a job value, which is
     * first turned into a string with String.valueOf where it is numeric; a match draws that
     * element in the highlighted style.
     */
    public String companyId, districtCode, category, ldCompanyId;
    public LaowuJob currentJob;
    public JobViewHolder lastHolder;
    public ImageLoader imageLoader;
    public JoinResultHandler handler;
    /**
     * Values of label SearchItems; a label chip is highlighted only when its value is in this
     * list.
     */
    public List<String> selectedLabelValues = new ArrayList<>();
    /**
     * Optional; both reply handlers dismiss it and set it to null when it is present, so a new
     * join or cancel can store a fresh one.
     */
    public LoadingDialog progressDialog;
    public Map<String, String> params;
    /**
     * Written by joinJob and read later by handleJoinMessage, so a reply uses whatever value the
     * most recent joinJob call stored.
     */
    public boolean openDetailAfterJoin;
    public PopupWindow popupWindow;

    /**
     * The handler is bound to the context's main looper, so join and cancel replies are handled on
     * the UI thread, where touching views and dialogs is allowed.
     */
    public LaowuJobAdapter(Context context, List<LaowuJob> jobs) {
        this.context = context;
        this.jobs = jobs;
        handler = new JoinResultHandler(context.getMainLooper(), this);
        displayMetrics = context.getResources().getDisplayMetrics();
        imageLoader = ImageManager.getInstance().imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_laowu_job, viewGroup, false);
        return new JobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final JobViewHolder viewHolder = (JobViewHolder) holder;
        final LaowuJob job = jobs.get(position);

        // Rows count down from total, e.g. total 20 gives "20" at position 0 and "1" at position
        // 19.
        String order = String.valueOf(this.total - position);
        viewHolder.orderView.setText(order);
        String searchstr = job.getSearchstr();
        viewHolder.nameView.setText(AppUtils.highlight(context, job.getName(), searchstr));
        viewHolder.nameView.setOnClickListener(new LaowuSearchListener(this, job));
        // The agency chip uses the filled main style with white text when its agency id equals
        // ldCompanyId, and the grey outline otherwise.
        if (TextUtils.equals(ldCompanyId, String.valueOf(job.getLdcompanyid()))) {
            viewHolder.laowuView.setBackgroundResource(R.drawable.shape_main);
            viewHolder.laowuView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            viewHolder.laowuView.setBackgroundResource(R.drawable.layer_gray_tran);
            viewHolder.laowuView.setTextColor(ContextCompat.getColor(context, R.color.gray_78));
        }
        viewHolder.laowuView.setText(AppUtils.highlight(context, job.getLaowuname(), searchstr));
        viewHolder.laowuView.setOnClickListener(new LaowuFilterListener(this, job));
        Company company = job.getCompanyInfo();
        int nameColor = ContextCompat.getColor(context, R.color.gray_999);
        int gainColor = context.getColor(R.color.green);
        // The company block is shown only for a company that has a non-empty id; the else branch
        // clears text and colours left over from a recycled row.
        if (company != null && !TextUtils.isEmpty(company.getCompanyid())) {
            viewHolder.companyLayout.setVisibility(View.VISIBLE);
            viewHolder.logoView.setDefaultImageResId(R.drawable.default_logo);
            viewHolder.logoView.setErrorImageResId(R.drawable.default_logo);
            // A remote logo is loaded through the shared ImageLoader; without an icon URL a bitmap
            // is drawn from the company name and colour instead.
            if (!TextUtils.isEmpty(company.getIconurl())) {
                viewHolder.logoView.setImageUrl(company.getIconurl(), imageLoader);
            } else{
                Bitmap logoBitmap = AppUtils.createNameBitmap(company.getName(), company.getColor());
                viewHolder.logoView.setLocalImageBitmap(logoBitmap);
            }
            viewHolder.companyNameView.setText(AppUtils.highlight(context, company.getName(), searchstr));
            // The position icon turns green when the company has a code, and the area icon turns
            // green when it has at least one AOI point; getAoiPointList() must not return null
            // here.
            if (!TextUtils.isEmpty(company.getCode())) {
                viewHolder.posView.setTextColor(gainColor);
            } else {
                viewHolder.posView.setTextColor(nameColor);
            }
            if (company.getAoiPointList().size() > 0) {
                viewHolder.aoiView.setTextColor(gainColor);
            } else {
                viewHolder.aoiView.setTextColor(nameColor);
            }
            if (job.isSuspect()) {
                viewHolder.suspectView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.suspectView.setVisibility(View.GONE);
            }
            viewHolder.addressView.setText(company.getAddress());
        } else {
            viewHolder.companyLayout.setVisibility(View.GONE);
            viewHolder.companyNameView.setText("");
            viewHolder.addressView.setText("");
            viewHolder.posView.setTextColor(nameColor);
            viewHolder.aoiView.setTextColor(nameColor);
            viewHolder.suspectView.setVisibility(View.GONE);
        }
        // The company filter border is set outside the company branch, so it is applied even while
        // the block is hidden, and the click listener may receive a null company.
        if (TextUtils.equals(companyId, String.valueOf(job.getCompanyid()))) {
            viewHolder.companyLayout.setBackgroundResource(R.drawable.layer_green_border);
        } else {
            viewHolder.companyLayout.setBackgroundResource(R.drawable.shape_f5);
        }
        viewHolder.companyLayout.setOnClickListener(new CompanyFilterClickListener(this, job, company));
        // Width left for the label chips: 110 dp is turned into pixels with rounding, e.g. density
        // 3.0 gives 330 px, so a 1080 px wide screen leaves 750 px.
        int padding = (int) (110 * displayMetrics.density + 0.5f);
        viewHolder.labelsGroup.setLayoutWidth(displayMetrics.widthPixels - padding);
        viewHolder.labelsGroup.removeAllViews();
        MultipleTextViewGroup labelsGroup = viewHolder.labelsGroup;
        // The three lists run in parallel: each chip adds exactly one text, one colour and one
        // background at the same index, in the order category, optional age, labels, district.
        List<String> text = new ArrayList<>();
        List<Integer> bgRes = new ArrayList<>();
        List<Integer> colorRes = new ArrayList<>();
        text.add(job.getCategoryStr());
        if (TextUtils.equals(category, String.valueOf(job.getCategory()))) {
            colorRes.add(ContextCompat.getColor(context, R.color.white));
            bgRes.add(R.drawable.shape_main);
        }  else {
            colorRes.add(ContextCompat.getColor(context, R.color.gray_78));
            bgRes.add(R.drawable.layer_gray_tran);
        }
        // The age chip appears only when both bounds are positive, and it is never highlighted
        // because no age filter is compared.
        boolean hasAge = job.getMinage() > 0 && job.getMaxage() > 0;
        if (hasAge) {
            String ageStr = job.getAgeStr();
            text.add(ageStr);
            colorRes.add(ContextCompat.getColor(context, R.color.gray_78));
            bgRes.add(R.drawable.layer_gray_tran);
        }
        List<SearchItem> labelInfoList = job.getLabelInfoList();
        // getLabelInfoList() must not be null, because the loop iterates it directly.
        for (SearchItem info : labelInfoList) {
            text.add(info.name);
            if (selectedLabelValues.contains(info.value)) {
                colorRes.add(ContextCompat.getColor(context, R.color.white));
                bgRes.add(R.drawable.shape_main);
            } else {
                colorRes.add(ContextCompat.getColor(context, R.color.gray_78));
                bgRes.add(R.drawable.layer_gray_tran);
            }
        }
        text.add(job.getDistrictStr());
        if (TextUtils.equals(districtCode, job.getDistrictcode())) {
            colorRes.add(ContextCompat.getColor(context, R.color.white));
            bgRes.add(R.drawable.shape_main);
        }  else {
            colorRes.add(ContextCompat.getColor(context, R.color.gray_78));
            bgRes.add(R.drawable.layer_gray_tran);
        }
        labelsGroup.setItems(text, colorRes, bgRes);
        // The listener receives hasAge and labelInfoList, the two inputs that decide chip
        // positions; e.g. with an age chip and two labels, the indexes are category 0, age 1,
        // labels 2 and 3, district 4.
        labelsGroup.setOnMultipleTVItemClickListener(new JobFilterTagSelectListener(this, job, hasAge, labelInfoList));
        viewHolder.infoView.setText(AppUtils.highlight(context, job.getForminfo(), searchstr));
        viewHolder.timeView.setText(job.getMessagetime());
        viewHolder.sourceView.setText(job.getSourcestr());
        // A positive joinjobid marks the post as already joined, so the cancel control replaces
        // the join control.
        if (job.getJoinjobid() > 0) {
            viewHolder.joinLayout.setVisibility(View.GONE);
            viewHolder.joinedLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.joinLayout.setVisibility(View.VISIBLE);
            viewHolder.joinedLayout.setVisibility(View.GONE);
        }
        viewHolder.joinLayout.setOnClickListener(new JobJoinClickListener(this, job));
        viewHolder.joinedLayout.setOnClickListener(new JobJoinCancelClickListener(this, job));
        // The row needs its own click, touch and long-press listeners; the long-press listener
        // gets the holder so it can work on this row's views.
        viewHolder.itemView.setOnClickListener(new NoopClickListener(this));
        viewHolder.itemView.setOnTouchListener(new JobLocationTouchListener(this));
        viewHolder.itemView.setOnLongClickListener(new JobLongPressPopupListener(this, job, viewHolder));
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    /**
     * Holds the adapter only through a WeakReference, so replies still waiting in the queue do not
     * keep the adapter and its context alive; once the adapter is collected, messages are dropped.
     */
    public static class JoinResultHandler extends Handler {
        public final WeakReference<LaowuJobAdapter> adapterRef;

        public JoinResultHandler(Looper looper, LaowuJobAdapter adapter) {
            super(looper);
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(final Message msg) {
            LaowuJobAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // The cases match the request codes passed in joinJob (1) and cancelJoin (2); any
            // other what value is ignored.
            switch (msg.what) {
                case 1:
                    adapter.handleJoinMessage(msg);
                    break;
                case 2:
                    adapter.handleJoinCancelMessage(msg);
                    break;
            }
        }
    }

    /**
     * The progress dialog is closed before the reply is inspected, so it goes away even for the
     * literal "error" reply, which is otherwise ignored without a message.
     */
    private void handleJoinMessage(Message msg) {
        String result = (String) msg.obj;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (!result.equals("error")) {
            JSONObject data;
            try {
                data = new JSONObject(result);
                int ret = data.optInt("ret", 0);
                // ret defaults to 0 when missing, so only an explicit 1 counts as success.
                if (ret == 1) {
                    Intent intent = new Intent();
                    intent.setAction("JOB_JOIN");
                    String laowuJobId = data.optString("laowujobid");
                    intent.putExtra("laowujobid", laowuJobId);
                    // The broadcast carries jobid as an int extra, while the detail screen below
                    // gets it as a string extra.
                    intent.putExtra("jobid", data.optInt("jobid"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // When the detail screen is about to open, the "joined" toast is skipped; the
                    // detail screen opens only if the reply contains a non-empty jobid.
                    if (!openDetailAfterJoin) {
                        ToastUtil.show(context, context.getString(R.string.joined), Toast.LENGTH_SHORT);
                    }
                    String jobId = data.optString("jobid");
                    if (openDetailAfterJoin && !TextUtils.isEmpty(jobId)) {
                        Intent detailIntent = new Intent(context, JobInfoActivity.class);
                        detailIntent.putExtra("jobid", jobId);
                        context.startActivity(detailIntent);
                    }
                } else  {
                    String message = data.optString("message");
                    String reason = data.optString("reason");
                    String laowuJobId = data.optString("laowujobid");
                    // The reason "has added" leads to a confirmation dialog: the server message is
                    // put into the {names} placeholder of the template, and confirming passes
                    // laowuJobId to JobSubmitConfirmListener. Any other failure just shows the
                    // server message.
                    if (TextUtils.equals(reason, "has added")) {
                        String confirmString = context.getString(R.string.confirm_job_join_submit);
                        message = confirmString.replace("{names}", message);
                        InputDialog confirmDialog = new InputDialog(context, message);
                        confirmDialog.confirmListener = new JobSubmitConfirmListener(this, laowuJobId);
                        confirmDialog.show();
                    } else {
                        ToastUtil.show(context, message, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                ToastUtil.show(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as handleJoinMessage, but this broadcast sends jobid as a string extra, and parse
     * errors are only logged, with no toast.
     */
    private void handleJoinCancelMessage(Message msg) {
        String result = (String) msg.obj;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (!result.equals("error")) {
            JSONObject data;
            try {
                data = new JSONObject(result);
                int ret = data.optInt("ret", 0);
                if (ret == 1) {
                    Intent intent = new Intent();
                    intent.setAction("JOB_JOIN_CANCEL");
                    intent.putExtra("laowujobid", data.optString("laowujobid"));
                    intent.putExtra("jobid", data.optString("jobid"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    String cancelMessage = context.getString(R.string.join_cancel);
                    ToastUtil.show(context, cancelMessage, Toast.LENGTH_SHORT);
                } else  {
                    String message = data.optString("message");
                    ToastUtil.show(context, message, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * force is sent as "1" or "0"; openDetail is stored on the adapter because the reply is
     * handled later, in handleJoinMessage.
     */
    public static void joinJob(LaowuJobAdapter adapter, String laowuJobId, boolean alwaysJoin, boolean openDetail) {
        Map<String, String> text = new HashMap<>();
        text.put("laowujobid", laowuJobId);
        text.put("force", alwaysJoin ? "1" : "0");
        HttpClient.getInstance().request(AppUtils.buildUrl("/job/join.php", ""), 1, adapter.handler, text);
        adapter.openDetailAfterJoin = openDetail; // 加入成功后，是否自动打开详情
    }

    /**
     * Only the agency job id is sent; the reply comes back under code 2.
     */
    public static void cancelJoin(LaowuJobAdapter adapter, String laowuJobId) {
        Map<String, String> text = new HashMap<>();
        text.put("laowujobid", laowuJobId);
        HttpClient.getInstance().request(AppUtils.buildUrl("/job/join_cancel.php", ""), 2, adapter.handler, text);
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    public static class JobViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout, companyLayout, joinLayout, joinedLayout;
        public TextView orderView, nameView, laowuView, timeView, companyNameView,
                addressView, infoView, sourceView, suspectView;
        public IconTextView posView, aoiView;
        public MyNetworkImageView logoView;
        public MultipleTextViewGroup labelsGroup;

        public JobViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.layout_content);
            orderView = view.findViewById(R.id.order);
            nameView = view.findViewById(R.id.name);
            laowuView = view.findViewById(R.id.laowu);
            timeView = view.findViewById(R.id.time);
            companyLayout = view.findViewById(R.id.layout_company);
            logoView = view.findViewById(R.id.logo);
            companyNameView = view.findViewById(R.id.company_name);
            suspectView = view.findViewById(R.id.suspect);
            posView = view.findViewById(R.id.pos);
            aoiView = view.findViewById(R.id.aoi);
            addressView = view.findViewById(R.id.address);
            joinLayout = view.findViewById(R.id.layout_join);
            joinedLayout = view.findViewById(R.id.layout_joined);
            labelsGroup = view.findViewById(R.id.labels);
            infoView = view.findViewById(R.id.info);
            TextView foldView = view.findViewById(R.id.fold);
            sourceView = view.findViewById(R.id.source);
        }
    }
}
