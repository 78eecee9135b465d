/*
 * RecyclerView adapter for the job list. Each bound row gets listeners for touch, long press and
 * click. The touch listener records screen coordinates, and the long-press listener uses them to
 * place a menu and records the selected job and row. The menu's actions read that selection.
 * Network replies for delete and copy come back through JobListHandler on the main looper. It
 * closes the shared loading dialog and announces success with a local broadcast, or shows a toast
 * with the server's message.
 */
package app.job.fragment;

import android.widget.Toast;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.model.Job;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

import app.dialog.LoadingDialog;
import app.util.ToastUtil;
import common.util.AppUtils;
import common.text.StringUtils;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.JobViewHolder> {
    public Context context;
    public List<Job> jobs;
    /**
     * Built on the first long press and reused for every later row.
     */
    public PopupWindow menuPopup;
    /**
     * Raw screen coordinates of the latest down or move touch on any row, written by
     * TouchPositionListener.
     */
    public int touchX;
    public int touchY;
    /**
     * The long-pressed row and its job. The popup's delete and detail actions read them after the
     * menu opens.
     */
    public JobViewHolder selectedHolder;
    public Job selectedJob;
    public JobListAdapter.JobListHandler handler;
    /**
     * Shared by the delete request. The handler dismisses it and sets it to null after each delete
     * or copy reply.
     */
    public LoadingDialog progressDialog;

    public JobListAdapter(Context context, List<Job> jobs) {
        this.context = context;
        this.jobs = jobs;
        // The handler is tied to the context's main looper, so replies touch views on the UI
        // thread.
        this.handler = new JobListAdapter.JobListHandler(context.getMainLooper(), this);
    }

    public static class JobViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView orderView;
        public TextView nameView;
        public TextView laowuView;

        public JobViewHolder(View view) {
            super(view);
            this.contentLayout = view.findViewById(R.id.layout_content);
            this.orderView = view.findViewById(R.id.order);
            this.nameView = view.findViewById(R.id.name);
            this.laowuView = view.findViewById(R.id.laowu);
        }
    }

    public static class JobListHandler extends Handler {
        public final WeakReference<JobListAdapter> adapterRef;

        public JobListHandler(Looper looper, JobListAdapter adapter) {
            super(looper);
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // The adapter is held weakly, so a reply that arrives after the adapter is collected
            // is ignored.
            if (adapterRef.get() != null) {
                JobListAdapter adapter = adapterRef.get();
                String response;
                JSONObject json;

                switch (msg.what) {
                    case 1: // DELETE_JOB_OK
                        response = (String) msg.obj;
                        // The dialog is closed before the response is checked, so it goes away
                        // even on an "error" reply or a failed parse.
                        if (adapter.progressDialog != null) {
                            adapter.progressDialog.dismiss();
                            adapter.progressDialog = null;
                        }

                        if (!response.equals("error")) {
                            try {
                                json = new JSONObject(response);
                                // A missing "ret" counts as 0, so a reply without it shows the
                                // message toast, not the broadcast.
                                int ret = json.optInt("ret", 0);
                                if (ret == 1) {
                                    String laowuJobId = json.optString("laowujobid");
                                    String jobId = json.optString("jobid");

                                    // The list is not changed here. The JOB_DEL broadcast carries
                                    // both ids so receivers can drop the deleted job.
                                    Intent intent = new Intent();
                                    intent.setAction("JOB_DEL");
                                    intent.putExtra("jobid", jobId);
                                    intent.putExtra("laowujobid", laowuJobId);
                                    LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                                } else {
                                    String message = json.optString("message");
                                    ToastUtil.show(adapter.context, message, Toast.LENGTH_SHORT);
                                }
                            } catch (Exception ex) {
                                ToastUtil.show(adapter.context, adapter.context.getString(R.string.network_error), Toast.LENGTH_SHORT);
                                ex.printStackTrace();
                            }
                        }
                        break;

                    case 2: // COPY_JOB_OK
                        response = (String) msg.obj;
                        if (adapter.progressDialog != null) {
                            adapter.progressDialog.dismiss();
                            adapter.progressDialog = null;
                        }

                        if (!response.equals("error")) {
                            try {
                                json = new JSONObject(response);
                                // Same ret rule as for deletes. On success, receivers get JOB_COPY
                                // with no extras.
                                int ret = json.optInt("ret", 0);
                                if (ret == 1) {
                                    Intent intent = new Intent();
                                    intent.setAction("JOB_COPY");
                                    LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);

                                    String copyCompleteText = adapter.context.getString(R.string.copy_complete);
                                    ToastUtil.show(adapter.context, copyCompleteText, Toast.LENGTH_SHORT);
                                } else {
                                    String message = json.optString("message");
                                    ToastUtil.show(adapter.context, message, Toast.LENGTH_SHORT);
                                }
                            } catch (Exception ex) {
                                // In this branch a parse failure only prints the stack trace and
                                // shows no toast.
                                ex.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = StringUtils.inflate(parent, R.layout.item_job, parent, false);
        return new JobViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(JobViewHolder holder, int position) {
        final Job job = jobs.get(position);

        // Highlight search keywords in the job name
        String keyword = job.getSearchstr();
        // The job's search string is passed as the highlight keyword, so matches in the name are
        // marked.
        holder.nameView.setText(AppUtils.highlight(
                context,
                job.getName(),
                keyword));

        // Set position number (1-based)
        String positionText = String.valueOf(position + 1);  // position is 0-based
        // Example: the item at position 0 shows "1".
        holder.orderView.setText(positionText);

        // Set laowu company name
        holder.laowuView.setText(job.getLaowuname());

        // Set event listeners
        holder.itemView.setOnTouchListener(new TouchPositionListener(this));
        holder.itemView.setOnLongClickListener(new JobLongClickListener(this, job, holder));
        holder.itemView.setOnClickListener(new JobItemClickListener(this, job));
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, -1.
        return -1;
    }
}
