/*
 * Wraps a header view and keeps its R.id.title TextView; title stays null when the root has no
 * view with that id.
 */
package com.prilavik.partner.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prilavik.partner.R;

/**
 * ViewHolder for a header view with an optional title
 */
public class TitleViewHolder extends RecyclerView.ViewHolder{
    public TextView title;

    public TitleViewHolder(View root){
        super(root);
        View view = root.findViewById(R.id.title);
        if (view != null){
            title = (TextView)view;
        }
    }
}
