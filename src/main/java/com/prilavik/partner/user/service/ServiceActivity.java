package com.prilavik.partner.user.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prilavik.android.framework.bean.PartnerInfo;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.base.BaseActivity;

/**
 * Shows the customer-service QR image of the PartnerInfo extra, or, without one (a route can't
 * carry it), of the partner info fetched from the server.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ServiceActivity";

    private View backButton;
    private ImageView qrCodeImage;

    private PartnerInfo partnerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Views must exist before loadQrCode; loadPartnerInfo reads the intent (or starts the
        // fetch), so its place before loadQrCode is what matters.
        initViews();
        loadPartnerInfo();
        loadQrCode();
    }

    private void loadPartnerInfo() {
        try {
            // A missing or mismatched extra leaves partnerInfo null; it is then fetched below.
            partnerInfo = (PartnerInfo) getIntent().getSerializableExtra("partnerinfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (partnerInfo == null) {
            HttpProxy.getInstance(this).get().url(HeMaAPIConst.PARTNERINFO).tag(this).enqueue(new GsonResponseHandler<PartnerInfo>() {
                @Override
                public void onSuccess(int statusCode, PartnerInfo response) {
                    partnerInfo = response;
                    loadQrCode();
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    ToastUtils.showShortToast(getActivity(), errorMsg);
                }
            });
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.service_back);
        backButton.setOnClickListener(this);

        qrCodeImage = (ImageView) findViewById(R.id.service_qrcode);
    }

    private void loadQrCode() {
        if (partnerInfo != null) {
            ImageUtil.getInstance().load(qrCodeImage, partnerInfo.getKefu_url());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
