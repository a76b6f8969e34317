/*
 * Test screen that sends the entered num_iid to the TBWD endpoint with a GET request. It shows the
 * raw response body, or the error message, in a text view, and can copy that text to the
 * clipboard. The static start helper opens the screen from any context.
 */
package com.prilavik.partner.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.RawResponseHandler;
import com.prilavik.partner.util.Logger;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

public class TestCreateTbToken extends BaseActivity implements
        View.OnClickListener {

    private EditText numIidInput;
    private TextView tokenView;
    private Button createButton;
    private Button copyButton;
    private ImageView backButton;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TestCreateTbToken.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createtbtoken);
        initViews();
    }

    private void initViews() {
        numIidInput = (EditText) findViewById(R.id.test_createtbtoken_edt);
        tokenView = (TextView) findViewById(R.id.test_createtbtoken_tbtoken);
        createButton = (Button) findViewById(R.id.test_createtbtoken_create);
        copyButton = (Button) findViewById(R.id.test_createtbtoken_copy);
        backButton = (ImageView) findViewById(R.id.test_createtbtoken_back);
        createButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * The input text is sent as-is, with no trimming. The request is tagged with this activity.
     */
    private void requestToken() {
        HttpProxy.getInstance(getActivity())
                .get()
                .url(HeMaAPIConst.TBWD)
                .addParam("num_iid", numIidInput.getText().toString())
                .tag(this)
                .enqueue(new RawResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        Logger.debug("devlog TBWD", response);
                        // Each success overwrites the view, so only the latest response is shown.
                        tokenView.setText(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        // Errors go into the same view as tokens, so Copy copies whatever is
                        // displayed, including an error message.
                        tokenView.setText(errorMsg);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_createtbtoken_back:
                finish();
                break;
            case R.id.test_createtbtoken_create:
                // TextUtils.isEmpty is true only for null or zero length, so input made of spaces
                // passes and is sent.
                if (TextUtils.isEmpty(numIidInput.getText())) {
                    ToastUtils.showShortToast(this, "num_iid不能为空");
                    // Returns straight away, so no request is made for empty input.
                    return;
                } else {
                    requestToken();
                }
                break;
            case R.id.test_createtbtoken_copy:
                // Uses the older text ClipboardManager to copy the token shown.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                assert clipboard != null;
                // Copies the displayed text, which is empty before the first request.
                clipboard.setText(tokenView.getText().toString());
                ToastUtils.showShortToast(this, "复制成功");
                break;
            default:
                break;
        }
    }
}
