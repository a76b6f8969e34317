/*
 * Shows a deal's detail in DetailInfoFragment, requested from DETAIL with the num_iid extra. The
 * fragment is created and given the optional picture placeholder before it is added. The optional
 * price extra reaches it in onPostCreate, and the fetched Detail reaches it through initDetail. A
 * failed request shows the error message as a toast.
 */
package com.prilavik.partner.detail;

import android.os.Bundle;
import android.text.TextUtils;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.bean.Detail;
import com.prilavik.partner.util.ToastUtils;

/**
 * Deal detail for the link's "num_iid". The picture and price the link may carry ("pic_url",
 * "price") show while the detail loads.
 */
public class DetailActivity extends BaseActivity {
    private DetailInfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        infoFragment = DetailInfoFragment.Companion.getInstance();
        String pic = getIntent().getStringExtra("pic_url");
        if (!TextUtils.isEmpty(pic)) {
            // The picture is passed before the transaction is committed, while the fragment is
            // still unattached.
            infoFragment.setPlaceHolderPic(pic);
        }
        // commit is asynchronous, which is why the price is handed over later in onPostCreate
        // rather than here.
        getSupportFragmentManager().beginTransaction().add(R.id.detail_container, infoFragment).commit();
        HttpProxy.getInstance(this).get().url(ApiConst.Companion.getDETAIL()).tag(this)
                .addParam("num_iid", getIntent().getStringExtra("num_iid"))
                .enqueue(new GsonResponseHandler<Detail>() {
                    @Override
                    public void onSuccess(int statusCode, Detail detail) {
                        infoFragment.initDetail(detail);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        ToastUtils.showShortToast(DetailActivity.this, errorMsg);
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's views exist from onStart on.
        String price = getIntent().getStringExtra("price");
        if (!TextUtils.isEmpty(price)) {
            infoFragment.updatePrice(price);
        }
    }

    /**
     * Delegates to the fragment, which is set in onCreate, so this is only usable after onCreate
     * has run.
     */
    public void scrollToTop() {
        infoFragment.scrollToTop();
    }
}
