/*
 * Pull-to-refresh handler for a PtrFrameLayout: when the user starts a refresh, it calls
 * refreshData on the activity given at construction.
 */
package com.prilavik.partner.category;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * 新手专区下拉刷新回调
 *
 */
class NoviceVipRefreshHandler extends PtrDefaultHandler {

    final NoviceVipActivity activity;

    NoviceVipRefreshHandler(NoviceVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.refreshData();
    }


}
