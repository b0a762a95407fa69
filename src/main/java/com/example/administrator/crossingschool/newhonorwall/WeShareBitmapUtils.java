/*
 * Builds and shows a bottom share popup from its constructor, so setData and setImage need to run
 * before the user taps a button, though they run after construction. Taps go through onClick,
 * either to share, which fills ShareSDK image parameters and hands them to the chosen WeChat
 * platform, or to saveBitmap, which writes the snapshot to disk. The window behind the popup is
 * dimmed while it is open and restored when it is dismissed. ShareSDK reports the outcome through
 * the PlatformActionListener callbacks, which only toast or log.
 */
package com.example.administrator.crossingschool.newhonorwall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.newhonorwall.entity.CertifcateAnalysisEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Share sheet for a certificate, shown as soon as it is built (like util.KShareUtil). WeChat and
 * Moments share the certificate as an image: the snapshot of the page when useSnapshot is set (the
 * server made no certificate image for the user), otherwise the server's userCertificateImg. With
 * misShouLoad the "save" button stores the snapshot in the app's Camera folder.
 */
public class WeShareBitmapUtils implements View.OnClickListener, PlatformActionListener {
    private final Activity activity;
    /**
     * Only decides whether the Sina entry is visible.
     */
    private final boolean isHaveSina;
    /**
     * Decides whether the save entry is visible.
     */
    private final boolean misShouLoad;
    /**
     * Chooses in share between writing the snapshot to a local file and passing the server's image
     * URL.
     */
    private final boolean useSnapshot;
    private PopupWindow popupWindow;
    private Bitmap bitmap;
    private CertifcateAnalysisEntity.CertifcateBean certifcateBean;

    public WeShareBitmapUtils(Activity activity, boolean isHaveSina, boolean misShouLoad, boolean useSnapshot) {
        this.activity = activity;
        this.isHaveSina = isHaveSina;
        this.misShouLoad = misShouLoad;
        this.useSnapshot = useSnapshot;
        // The popup is shown at once, so the certificate and bitmap setters must be called before
        // a tap reaches share or saveBitmap.
        popupWindow();
    }

    public void setData(CertifcateAnalysisEntity.CertifcateBean certifcateBean) {
        this.certifcateBean = certifcateBean;
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void popupWindow() {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_view, null);
        TextView tvSina = view.findViewById(R.id.tv_sina);
        TextView tvQQ = view.findViewById(R.id.tv_QQ);
        TextView tvLocal = view.findViewById(R.id.tv_local);
        tvSina.setVisibility(isHaveSina ? View.VISIBLE : View.GONE);
        // The QQ entry is always hidden, whatever the flags say.
        tvQQ.setVisibility(View.GONE);
        tvLocal.setVisibility(misShouLoad ? View.VISIBLE : View.GONE);
        tvLocal.setOnClickListener(this);
        view.findViewById(R.id.tv_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_circle).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The last argument makes the popup focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.select_anim);
        // A transparent background drawable is set so that outside touches and the back key can
        // dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The dim is applied before the popup is shown, and the dismiss listener below undoes it,
        // so any path that closes the popup restores full brightness.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Anchored to the decor view at the bottom, spanning the full width.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_local:
                // The path is null when there is no bitmap or the write failed; then no toast
                // appears, but the popup still closes.
                String path = saveBitmap();
                if (path != null) {
                    Toast.makeText(activity, "保存地址：" + path, Toast.LENGTH_LONG).show();
                }
                popupWindow.dismiss();
                break;
            case R.id.tv_wechat:
                share(Wechat.NAME);
                break;
            case R.id.tv_friend_circle:
                share(WechatMoments.NAME);
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    private void share(String platformName) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The share type is image, and the title and text go along with it.
        sp.setShareType(Platform.SHARE_IMAGE);
        // Title and text are filled only once setData has supplied a certificate.
        if (certifcateBean != null) {
            sp.setTitle(certifcateBean.getCertificateName());
            sp.setText(certifcateBean.getMsg());
        }
        if (useSnapshot) {
            // Each share writes a new PNG file named by the current time.
            sp.setImagePath(saveBitmap());
        } else {
            // This dereferences certifcateBean without the check above, so setData must have been
            // called when useSnapshot is false.
            sp.setImageUrl(certifcateBean.getUserCertificateImg());
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(sp);
        // The popup closes right after the call, and the outcome arrives later through onComplete,
        // onError or onCancel.
        popupWindow.dismiss();
    }

    /**
     * Writes the snapshot as a PNG into <external files>/Camera/ and returns its path, or null when
     * there is no snapshot or the write fails.
     */
    private String saveBitmap() {
        if (bitmap == null) {
            return null;
        }
        // A Camera folder under the app's external files directory, created on the first save.
        File dir = new File(BaseApplication.getApplication().getExternalFilesDir(""), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps saves from overwriting each other unless two of them
        // fall in the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            // The path is returned after flushing, and the finally block closes the stream on both
            // the success and the failure path.
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5f dims it behind the popup and 1.0f restores
     * it.
     */
    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("WeShareBitmapUtils", "分享失败 " + throwable);
        // Every share failure gets the same toast asking the user to check that WeChat is
        // installed.
        Toast.makeText(activity, "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("WeShareBitmapUtils", "onCancel");
    }
}
