/*
 * Shows each Worker of a list as a row of the item_worker layout and opens WorkerInfoActivity for
 * the tapped one. The count and every bind read the same list. Each bind sets all four views and
 * the click listener of the holder, so a reused row carries nothing over from the worker it showed
 * before.
 */
package app.main.core.ui.worker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.model.Worker;

import java.util.List;

import app.util.ImageManager;
import common.text.StringUtils;

/**
 * Worker rows: photo, name, ID number and mobile; a tap opens the worker.
 */
public class WorkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Held by reference, not copied, so whoever changes the list must also notify this adapter.
     */
    public final List<Worker> workers;

    public WorkerAdapter(Context context, List<Worker> workers) {
        this.context = context;
        this.workers = workers;
    }

    public static class WorkerViewHolder extends RecyclerView.ViewHolder {
        public final MyNetworkImageView iconView;
        public final TextView nameView;
        public final TextView idcardnoView;
        public final TextView mobileView;

        public WorkerViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            nameView = view.findViewById(R.id.name);
            idcardnoView = view.findViewById(R.id.idcardno);
            mobileView = view.findViewById(R.id.mobile);
        }
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkerViewHolder(StringUtils.inflate(parent, R.layout.item_worker, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns WorkerViewHolder.
        WorkerViewHolder workerHolder = (WorkerViewHolder) holder;
        Worker worker = workers.get(position);
        workerHolder.iconView.setDefaultImageResId(R.drawable.default_icon);
        workerHolder.iconView.setErrorImageResId(R.drawable.default_icon);
        // Only a positive photoid sends photourl; zero or a negative id sends an empty string even
        // when a URL is set.
        workerHolder.iconView.setImageUrl(worker.getPhotoid() > 0 ? worker.getPhotourl() : "", ImageManager.getInstance().imageLoader);
        workerHolder.nameView.setText(worker.getName());
        workerHolder.idcardnoView.setText(worker.getIdcardno());
        // A null or empty mobile shows the no_mobile text instead.
        workerHolder.mobileView.setText(TextUtils.isEmpty(worker.getMobile()) ? context.getString(R.string.no_mobile) : worker.getMobile());
        // The lambda captures this position's worker, and the ID number is the one extra the
        // detail screen gets.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WorkerInfoActivity.class);
            intent.putExtra("idcardno", worker.getIdcardno());
            context.startActivity(intent);
        });
    }
}
