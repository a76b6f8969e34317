package com.prilavik.partner.user.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prilavik.android.framework.bean.PartnerInfo;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

/**
 * Shows the customer-service QR image passed in by the caller as a PartnerInfo extra.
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
        // Views must exist before loadQrCode; restartApp only reads the intent, so its place
        // before loadQrCode is what matters.
        initViews();
        restartApp();
        loadQrCode();
    }

    private void restartApp() {
        try {
            // A missing or mismatched extra leaves partnerInfo null, and loadQrCode then shows
            // nothing.
            partnerInfo = (PartnerInfo) getIntent().getSerializableExtra("partnerinfo");
        } catch (Exception e) {
            e.printStackTrace();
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
