/*
 * Loads novice deals from OPTEMPLATE_NOVICE into a grid, sending the sort view's current choices
 * as request parameters. refreshData is the only loading path. onCreate calls it once, the sort
 * view reaches it through onSortChanged, and NoviceVipRefreshHandler is handed this activity for
 * pull-to-refresh. Each success replaces the whole list, and both outcomes end the pull animation.
 */
package com.prilavik.partner.category;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.library_common.bean.OptemplateBean;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.util.DealUtil;
import com.prilavik.partner.view.CommonSortView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Deals for new VIPs: the sort bar and a two-column grid that reloads on a pull or a sort change.
 */
public class NoviceVipActivity extends BaseActivity implements CommonSortView.SortChangeListener {
    private PtrFrameLayout refreshLayout;
    private CommonSortView sortView;
    /**
     * Shared by the adapter and the response callback; in onSuccess every change to it is followed
     * by notifyDataSetChanged, so the grid never reads a size it was not told about.
     */
    private final List<OptemplateBean.ResultsBean> deals = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return deals.size();
        }

        @Override
        public Object getItem(int position) {
            return deals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // DealUtil builds the cell or reuses convertView; this adapter has a single view type.
            return DealUtil.INSTANCE.dealItemView(NoviceVipActivity.this, convertView, deals.get(position));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novice_vip);
        sortView = (CommonSortView) findViewById(R.id.novice_vip_sort);
        // Registering the activity makes a sort or filter change call onSortChanged, which reloads
        // the list.
        sortView.setCommonClickListener(this);
        ((GridView) findViewById(R.id.novice_vip_grid)).setAdapter(adapter);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.novice_vip_refresh);
        refreshLayout.setPtrHandler(new NoviceVipRefreshHandler(this));
        // sortView is assigned above, so refreshData can read its sort and filters; calling
        // refreshData earlier would hit a null sortView.
        refreshData();
    }

    @Override
    public void onSortChanged() {
        refreshData();
    }

    void refreshData() {
        // Each checkbox is sent as the string "true" or "false": with only-Tmall on and coupon
        // off, the request carries is_tmall=true and has_coupon=false.
        HttpProxy.getInstance(this).get().url(ApiConst.Companion.getOPTEMPLATE_NOVICE()).tag(this)
                .addParam("sort", sortView.getSort())
                .addParam("is_tmall", sortView.isOnlyTmailChecked() ? "true" : "false")
                .addParam("has_coupon", sortView.isHasCouponChecked() ? "true" : "false")
                .enqueue(new GsonResponseHandler<OptemplateBean>() {
                    @Override
                    public void onSuccess(int statusCode, OptemplateBean bean) {
                        // Ending the refresh in both callbacks keeps the pull-down header from
                        // spinning after a failed load.
                        refreshLayout.refreshComplete();
                        // Clearing first makes each response replace the shown deals, so a sort
                        // change never mixes old and new results.
                        deals.clear();
                        deals.addAll(bean.results);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        refreshLayout.refreshComplete();
                    }
                });
    }
}
