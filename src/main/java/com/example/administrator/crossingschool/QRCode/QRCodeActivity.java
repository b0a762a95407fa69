package com.example.administrator.crossingschool.QRCode;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫描会员卡二维码：zxing's capture screen, named for IntentIntegrator.setCaptureActivity. The
 * scanned text goes back to the caller's onActivityResult.
 */
public class QRCodeActivity extends CaptureActivity {
}
