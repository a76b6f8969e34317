/*
 * Builds a tappable tile from an inflated layout: an image with a check-mark overlay on top of it.
 * A tap reports the fixed position that was given at construction to the callback. Whether the
 * tile is checked is stored only as the overlay's visibility. showCheck and hideCheck set that
 * visibility and isChecked reads it back. A tap never toggles the mark by itself, so the callback
 * decides whether to call showCheck or hideCheck.
 */
package com.prilavik.partner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilavik.partner.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Only this programmatic constructor exists, so the view cannot be declared in an XML layout, and
 * the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class CheckImageView extends RelativeLayout {

    private ImageView imageView;
    private ImageView checkBox;

    private Context context;

    private int position;

    private ICheckImageViewClickCallback listener;

    public CheckImageView(Context context, ICheckImageViewClickCallback listener, int position) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.position = position;
        initViews();
        bindClick();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.view_check_imageview,this);
        imageView = (ImageView)findViewById(R.id.view_check_imageview_img);
        checkBox = (ImageView)findViewById(R.id.view_check_imageview_box);
        // The overlay starts hidden, so a newly built tile reports isChecked() false.
        checkBox.setVisibility(GONE);
    }

    public void showCheck(){
        checkBox.setVisibility(VISIBLE);
    }

    public void hideCheck(){
        checkBox.setVisibility(GONE);
    }

    private void bindClick(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A null listener is allowed; the tap is then only traced and nothing else
                // happens.
                if(listener != null)
                    listener.onItemClick(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public boolean isChecked(){
        return checkBox.getVisibility() == VISIBLE;
    }

    public void setImageBitmap(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }

    public interface ICheckImageViewClickCallback{
        void onItemClick(int position);
    }
}
