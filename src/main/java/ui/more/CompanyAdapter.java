/*
 * Shows a list of Company models in RecyclerView rows built from item_company. CompanyViewHolder
 * looks up the row views once, when onCreateViewHolder inflates a row. onBindViewHolder fills the
 * logo, name and address, and tints two status icons. The list is stored as given, so anyone who
 * changes it has to notify the adapter.
 */
package ui.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.model.Company;

import com.android.volley.toolbox.ImageLoader;
import common.util.AppUtils;
import app.util.ImageManager;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Company> companies;
    public ImageLoader imageLoader;

    public CompanyAdapter(Context context, List<Company> companies) {
        this.context = context;
        this.companies = companies;
        this.imageLoader = ImageManager.getInstance().imageLoader;
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports -1, RecyclerView's NO_ID value, so no row has its own id.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CompanyViewHolder viewHolder = (CompanyViewHolder) holder;
        Company company = companies.get(position);
        // Recycled holders keep their old state, so the default and error images are set again on
        // every bind.
        viewHolder.logoView.setDefaultImageResId(R.drawable.default_logo);
        viewHolder.logoView.setErrorImageResId(R.drawable.default_logo);
        // A non-empty icon url loads over the network through the shared imageLoader. Otherwise
        // the generated bitmap is shown.
        if (!TextUtils.isEmpty(company.getIconurl())) {
            viewHolder.logoView.setImageUrl(company.getIconurl(), imageLoader);
        } else {
            // No logo url: draw a placeholder from the company name
            Bitmap bitmap = AppUtils.createNameBitmap(company.getName(), company.getColor());
            viewHolder.logoView.setLocalImageBitmap(bitmap);
        }
        viewHolder.nameView.setText(company.getName());

        // Gray marks data the company lacks, and green marks data it has.
        int colorGray = ContextCompat.getColor(context, R.color.gray_999);
        int colorGreen = context.getColor(R.color.green);
        // The pos icon turns green when the company has a non-empty code.
        if (!TextUtils.isEmpty(company.getCode())) {
            viewHolder.posIcon.setTextColor(colorGreen);
        } else {
            viewHolder.posIcon.setTextColor(colorGray);
        }
        // The aoi icon turns green when at least one area point exists, and stays gray for an
        // empty list.
        if (company.getAoiPointList().size() > 0) {
            viewHolder.aoiIcon.setTextColor(colorGreen);
        } else {
            viewHolder.aoiIcon.setTextColor(colorGray);
        }

        viewHolder.addressView.setText(company.getAddress());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, parent, false);
        return new CompanyAdapter.CompanyViewHolder(view);
    }

    /**
     * Holds the five row views so that each bind avoids findViewById.
     */
    public static class CompanyViewHolder extends RecyclerView.ViewHolder {

        public MyNetworkImageView logoView;
        public TextView nameView;
        public IconTextView posIcon;
        public IconTextView aoiIcon;
        public TextView addressView;

        public CompanyViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.logo);
            nameView = view.findViewById(R.id.name);
            posIcon = view.findViewById(R.id.pos);
            aoiIcon = view.findViewById(R.id.aoi);
            addressView = view.findViewById(R.id.address);
        }
    }
}
