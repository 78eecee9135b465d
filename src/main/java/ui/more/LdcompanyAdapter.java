/*
 * Shows a list of Ldcompany models in RecyclerView rows built from item_ldcompany, with a logo and
 * name only. Rows are inflated in onCreateViewHolder, and their views are cached by
 * LdcompanyViewHolder. onBindViewHolder fills in the name and a logo, loading it from the icon url
 * when there is one and drawing a name bitmap otherwise.
 */
package ui.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.model.Ldcompany;

import com.android.volley.toolbox.ImageLoader;
import common.util.AppUtils;
import app.util.ImageManager;

import java.util.List;

public class LdcompanyAdapter extends RecyclerView.Adapter {

    public List<Ldcompany> ldcompanies;
    public ImageLoader imageLoader;

    public LdcompanyAdapter(Context context, List<Ldcompany> ldcompanies) {
        this.ldcompanies = ldcompanies;
        this.imageLoader = ImageManager.getInstance().imageLoader;
    }

    @Override
    public int getItemCount() {
        return ldcompanies.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports -1, RecyclerView's NO_ID value, so no row has its own id.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LdcompanyViewHolder viewHolder = (LdcompanyViewHolder) holder;
        Ldcompany company = ldcompanies.get(position);
        // Reset on each bind because a recycled holder may still carry the previous row's image
        // settings.
        viewHolder.logoView.setDefaultImageResId(R.drawable.default_logo);
        viewHolder.logoView.setErrorImageResId(R.drawable.default_logo);
        if (!TextUtils.isEmpty(company.getIconurl())) {
            viewHolder.logoView.setImageUrl(company.getIconurl(), imageLoader);
        } else {
            // No icon url: draw a placeholder from the company name
            Bitmap bitmap = AppUtils.createNameBitmap(company.getName(), company.getColor());
            viewHolder.logoView.setLocalImageBitmap(bitmap);
        }
        viewHolder.nameView.setText(company.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ldcompany, parent, false);
        return new LdcompanyAdapter.LdcompanyViewHolder(view);
    }

    public static class LdcompanyViewHolder extends RecyclerView.ViewHolder {

        public MyNetworkImageView logoView;
        public TextView nameView;

        /**
         * This layout's logo view has the id icon, not logo as in item_company.
         */
        public LdcompanyViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.icon);
            nameView = view.findViewById(R.id.name);
        }
    }
}
