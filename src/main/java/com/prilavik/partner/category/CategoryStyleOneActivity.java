/*
 * Shows the baokuan categories as pages of a ViewPager. The adapter is attached empty, and the
 * category list fetched from CATEGORY_BAOKUAN reaches it through setData when the request
 * succeeds. A failed request leaves the pager empty and shows no message.
 */
package com.prilavik.partner.category;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.library_common.bean.CategoryBaokuanBean;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

/**
 * Baokuan deals: one tab per baokuan category, each a CategoryFragment in the baokuan style.
 */
public class CategoryStyleOneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_style_one);
        // The adapter is created before the request, so the callback fills the same adapter the
        // pager already holds.
        final CategoryStyleOneCateAdapter adapter = new CategoryStyleOneCateAdapter(getSupportFragmentManager(), this);
        ((ViewPager) findViewById(R.id.category_style_one_pager)).setAdapter(adapter);
        HttpProxy.getInstance(this).get().url(ApiConst.Companion.getCATEGORY_BAOKUAN()).tag(this)
                .enqueue(new GsonResponseHandler<CategoryBaokuanBean>() {
                    @Override
                    public void onSuccess(int statusCode, CategoryBaokuanBean bean) {
                        adapter.setData(bean.results);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                    }
                });
    }
}
