/*
 * Opens a barcode scan from a button and shows what it read on this screen. init sets the title,
 * the back arrow and the start button. The start button checks SPUtil.getAuthority and only then
 * launches a ZXing IntentIntegrator scan that uses QRCodeActivity as its capture screen. The
 * result comes back through onActivityResult, where IntentIntegrator.parseActivityResult decides
 * whether it belongs to the scan.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.QRCode.QRCodeActivity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * 扫码测试: opens the scanner and shows what it read, to check the camera and scanning work.
 */
public class ScanTestActivity extends BaseActivity {

    /**
     * Set in init; onActivityResult writes the scan text into it.
     */
    private TextView tvScanResult;

    @Override
    protected int getContentView() {
        return R.layout.activity_scan_test;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null, so BaseActivity gets no presenter for this screen; nothing here uses one.
        return null;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("扫码测试");
        tvScanResult = findViewById(R.id.tv_scan_result);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_scan_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same camera permission check as the card scan.
                if (SPUtil.getAuthority(ScanTestActivity.this)) {
                    IntentIntegrator integrator = new IntentIntegrator(ScanTestActivity.this);
                    // Lets the capture screen rotate with the device instead of staying in one
                    // orientation.
                    integrator.setOrientationLocked(false);
                    integrator.setCaptureActivity(QRCodeActivity.class);
                    integrator.initiateScan();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the request code is not the scanner's, and such
        // results go on to the superclass below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan read nothing, for example when the user backs out of
            // the camera, so a fixed message is shown instead.
            tvScanResult.setText(result.getContents() == null ? "未扫描到内容" : "扫描结果：" + result.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
