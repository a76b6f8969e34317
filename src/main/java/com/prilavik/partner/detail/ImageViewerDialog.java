/*
 * Full-screen dialog that pages through a list of image URLs in a `ViewPager`, starting at a given
 * index and showing an "n/total" counter that follows the current page. Each page is a zoomable
 * `PhotoView` loaded through `ImageUtil` with a square placeholder, and tapping any image closes
 * the dialog. All views are built in `onCreate`, so the list and start index must be set through
 * the constructor beforehand.
 */
package com.prilavik.partner.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.prilavik.partner.R;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.view.ViewPagerFixed;

import java.util.ArrayList;

public class ImageViewerDialog extends Dialog {
    private Context context;
    private int position = 0;
    /**
     * The constructor replaces this empty list with the caller's own reference, not a copy, so the
     * adapter counts whatever that list holds.
     */
    private ArrayList<String> urls = new ArrayList<String>();



    /**
     * `position` is a 0-based index into `urls` and selects the first page shown.
     */
    public ImageViewerDialog(@NonNull Context context, ArrayList<String> urls, int position) {
        super(context, R.style.DialogImageViewer);
        this.context = context;
        this.urls = urls;
        this.position = position;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_imageviewer,null);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        assert this.getWindow() != null;
        // Stretches the window to match the parent in both directions so the viewer covers the
        // whole screen.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().setWindowAnimations(R.style.DialogImageViewer);


        final ViewPagerFixed pager = (ViewPagerFixed) layout.findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
        // The adapter must be set before `setCurrentItem`, since the pager can only select among
        // pages its adapter reports.
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(position);
        final TextView numView = (TextView)layout.findViewById(R.id.num);
        // Evaluated left to right, so the int addition happens first: `position` 0 with 5 urls
        // gives 0+1 = 1 and the text "1/5".
        numView.setText(position + 1 + "/" + urls.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int index, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Same formula as the initial label, using the newly selected 0-based index.
                numView.setText(index + 1 + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * The page count follows `urls`, which comes straight from the constructor argument.
         */
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the page view itself as the key object, so identity
            // comparison is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // Builds a fresh view for each page the pager asks for; nothing is reused or cached
            // here.
            PhotoView img = new PhotoView(context);
            img.enable();
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUtil.getInstance().loadHolder(img, urls.get(index), R.drawable
                    .bg_placeholder_square, R.drawable.bg_placeholder_square);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The view must be added to the container before it is returned, or the pager would
            // have no child to display.
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that `instantiateItem` added and returned as this page's key.
            container.removeView((View) object);
        }
    }
}
