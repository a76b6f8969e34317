/*
 * Holds the views of one deal card, found once by id in the inflated item layout so bindItem can
 * set them directly.
 */
package com.prilavik.partner.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.partner.R;

/**
 * ViewHolder for deals
 */

public class DealViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView name;
    public TextView price;
    public TextView earn;
    public TextView earnLabel;
    public TextView saleCount;
    public TextView coupon;

    public DealViewHolder(View root) {
        super(root);
        // Each lookup gives null if the layout lacks that id, and each cast assumes the declared
        // view type.
        image = (ImageView) root.findViewById(R.id.image);
        name = (TextView) root.findViewById(R.id.name);
        price = (TextView) root.findViewById(R.id.price);
        earn = (TextView) root.findViewById(R.id.earn);
        earnLabel = (TextView) root.findViewById(R.id.earn_label);
        saleCount = (TextView) root.findViewById(R.id.sale_count);
        coupon = (TextView) root.findViewById(R.id.coupon);
    }

}
