/*
 * Shows a live Camera2 preview from camera "0" on a TextureView, takes a single JPEG still on a
 * long press of the capture button, and turns it into a cropped PNG that is uploaded to the
 * server. The preview surface and the ImageReader surface are registered together in one capture
 * session, so a still request only needs a new target. The picture then flows from
 * onImageAvailable to getCaptureData, showImage, saveBitmap and uploadPictures. The camera is
 * opened when the texture becomes available or on resume, and closeCamera tears it down on pause
 * and destroy by resetting the shared session, device, reader and surface fields. A server reply
 * with error code "0" is offered in a confirm dialog whose confirmation stores the returned data
 * in Utils.exchangeCode and moves on to MemberActivity.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.entity.RechargeCameraEntity;
import com.example.administrator.crossingschool.net.api.UploadPicturesApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeCameraActivity extends AppCompatActivity {

    private static final SparseIntArray ORIENTATION = new SparseIntArray();

    static {
        ORIENTATION.append(0, 90);
        ORIENTATION.append(1, 0);
        ORIENTATION.append(2, 270);
        ORIENTATION.append(3, 180);
    }

    private TextureView textureView;
    private Button capture;
    private CameraManager cameraManager;
    private String mCameraId;
    /**
     * Set by setCameraData before the device opens; it sizes both the preview buffer and the
     * ImageReader, so stills have the preview's dimensions.
     */
    private Size mPreviewSize;
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    private CameraDevice mCameraDevice;
    private CameraDevice.StateCallback mStateCallback;
    private Surface mPreviewSurface;
    private Surface mPhotoSurface;
    private ImageReader imageReader;
    private CaptureRequest.Builder mCaptureRequestBuilder;
    private CaptureRequest mCaptureRequest;
    /**
     * Assigned only in onConfigured; while it is null takePhoto returns without capturing.
     */
    private CameraCaptureSession mSession;
    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback;
    /**
     * Latest decoded still; it is recycled before the next decode replaces it.
     */
    private Bitmap bitmap;
    private String type;
    private RelativeLayout bg_camera;
    private Bitmap newbitmap;
    private Context mContext;
    /**
     * Base name for the saved PNG, set on each long press before capturing, because showImage
     * reads it later when the image arrives asynchronously.
     */
    private String pngName;
    /**
     * Written by saveBitmap and read by uploadPictures, so an upload sends the file saved just
     * before it.
     */
    private File imageFile;
    public Dialog dialog;
    private int userId;
    /**
     * Screen width in pixels from getall, used to size the bg_camera band.
     */
    private int width;
    /**
     * Held so onDestroy can unsubscribe and stop callbacks reaching a destroyed activity.
     */
    private Subscription uploadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_camera);
        mContext = this;
        type = getIntent().getStringExtra("type");

        // Must run before the layout step below, which reads width.
        getall();
        findViews();
        initValues();
        // Comes after initValues because the listener it attaches to textureView is created there.
        setListeners();

        bg_camera = (RelativeLayout)findViewById(R.id.bg_camera);
        // Falls back to 0 when no user id has been stored.
        userId = SPUtil.getIntExtra(mContext, "user_id",0);

        ViewGroup.LayoutParams layoutParams = bg_camera.getLayoutParams();
        // The band is one eighth of the screen width, e.g. 1080 px wide gives 135 px, the same
        // width/8 ratio showImage uses for the crop height.
        layoutParams.height = width/8;
        bg_camera.setLayoutParams(layoutParams);
    }

    public void getall() {
        WindowManager wm  = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        //获取屏幕宽度
        width = wm.getDefaultDisplay().getWidth();

    }
    //获取状态栏高度
    public int getStatusBarHeight(){
        int resourseId = getResources().getIdentifier("status_bar_height","dimen","android");
        // getIdentifier returns 0 when the system has no such dimen, so the height falls back to
        // 0.
        int height = resourseId>0 ?getResources().getDimensionPixelSize(resourseId):0;
        return height;
    }

    private void findViews() {
        textureView = (TextureView) findViewById(R.id.textureView);
        capture = (Button) findViewById(R.id.capture);
    }

    private void initValues() {
        // 初始化CameraManager对象
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // 初始化SurfaceTexture的监听器
        initSurfaceTextureListener();
    }

    private void setListeners() {
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        capture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e("TAG","长按按钮");
                // Set before takePhoto because the name is read only later, when the captured
                // image comes back through the ImageReader.
                pngName = Utils.getCurTimeLong();
                takePhoto();

                // Returning true consumes the long press so no normal click follows.
                return true;
            }
        });
    }

    /**
     * 上传U币图片
     */
    public void uploadPictures(){
        // Cleared up front, so a failed or unconfirmed upload leaves no earlier code behind; it is
        // only set again when the dialog is confirmed.
        Utils.exchangeCode = "";
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),imageFile);
        // Sent as the multipart field "imgFile" with the saved file's name; imageFile must already
        // have been written by saveBitmap.
        MultipartBody.Part part = MultipartBody.Part.createFormData("imgFile",imageFile.getName(),requestBody);

        Log.e("TAG","uploadUserHeade===上传U币图片="+userId+" part"+part);
        showLoadingDialog();
        // The request runs on the io scheduler and callbacks come back on the main thread, which
        // the dialog and activity calls in them require.
        uploadSubscription = RetrofitClient.getInstance(UploadPicturesApi.class, RetrofitClient.appUrl).uploadPictures(userId, Utils.getToken(),part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RechargeCameraEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final RechargeCameraEntity o) {
                        // onCompleted calls dismissLoadingDialog again; that second call does
                        // nothing because dialog is null by then.
                        dismissLoadingDialog();
                        Log.e("TAG", o.toString());

                        // Only error code "0" leads anywhere; other replies are just logged and
                        // the user stays on the camera screen.
                        if ("0".equals(o.getErrorCode())) {
                            // On confirm the returned data becomes the exchange code,
                            // MemberActivity starts with the same type this activity received, and
                            // this screen finishes.
                            DialogUtil.showDoubleButtonDialog(mContext, "确认输入", o.getData(),  v -> {
                                Utils.exchangeCode = o.getData();
                                MemberActivity.startCalling(mContext, type);
                                RechargeCameraActivity.this.finish();
                            });

                        }
                    }
                });

    }

    private void initSurfaceTextureListener() {
        surfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {

                // Opening waits for this callback because setCameraData and the preview surface
                // both need textureView's SurfaceTexture to exist.
                openCamera(true);

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false leaves releasing the SurfaceTexture to the app instead of the
                // TextureView.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        };
    }

    /**
     * Created once and reused. onOpened stores the device and starts the preview. Disconnect and
     * error release the camera.
     */
    private CameraDevice.StateCallback initStateCallback() {
        if (mStateCallback == null) {
            mStateCallback = new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    mCameraDevice = camera;
                    openPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    closeCamera();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    closeCamera();
                }
            };
        }
        return mStateCallback;
    }

    /**
     * Cached until closeCamera. mPreviewSize must already be set by setCameraData. closeCamera
     * releases this surface, so a reopen builds it on the current texture.
     */
    private Surface getmPreviewSurface() {
        if (mPreviewSurface == null) {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mPreviewSurface = new Surface(texture);
        }

        return mPreviewSurface;
    }

    private Surface getmPhotoSurface() {
        // Creation is keyed on imageReader, not mPhotoSurface, so after closeCamera nulls the
        // reader a new reader and surface are built even though mPhotoSurface still holds the old
        // one.
        if (imageReader == null) {
            // maxImages 2 caps how many captured images can be held at once; getCaptureData closes
            // each one right after copying it so slots free up.
            imageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                    ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    getCaptureData(reader);
                }
            }, null);
            mPhotoSurface = imageReader.getSurface();
        }
        return mPhotoSurface;
    }

    private void closeCamera() {

        // Teardown goes session, device, reader, then preview surface; each field is nulled, so
        // repeated calls do nothing.
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }

        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
            // The builder is dropped with the reader because its last targets may be the surfaces
            // being released here.
            mCaptureRequestBuilder = null;
        }

        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }

    private void openCamera(boolean isBack) {

        // Closing first means a second open, e.g. from onResume after the texture listener already
        // opened, does not leave the earlier device open.
        closeCamera();

        if (isBack) {
            mCameraId = "0"; //后置
        } else {
            mCameraId = "1";//前置
        }

        // Runs before openCamera so mPreviewSize is set by the time onOpened builds the surfaces.
        setCameraData();

        try {
            // Without permission the request dialog is shown and nothing opens; when it closes the
            // activity resumes and onResume opens the camera if the permission was granted.
            if (checkPermission()) {
                cameraManager.openCamera(mCameraId, initStateCallback(), null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void setCameraData() {
        try {
            CameraCharacteristics cameraCharacteristics =
                    cameraManager.getCameraCharacteristics(mCameraId);

            StreamConfigurationMap map = cameraCharacteristics.get
                    (CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Takes whichever size the device lists first for SurfaceTexture output, with no
            // matching against the view's size.
            mPreviewSize = map.getOutputSizes(SurfaceTexture.class)[0];

            textureView.getSurfaceTexture().setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        } catch (CameraAccessException e) {
            Log.getStackTraceString(e);
        }
    }

    private void openPreview() {
        try {
            mCaptureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            // The repeating preview request targets only the preview surface, while the session
            // below is configured with both surfaces so stills can later target the reader without
            // reconfiguring.
            mCaptureRequestBuilder.addTarget(getmPreviewSurface());
            mCameraDevice.createCaptureSession(Arrays.asList(getmPreviewSurface(), getmPhotoSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            try {
                                Log.e("", "[发出预览请求]");
                                mSession = session;
                                // The request is built only once the session exists; takePhoto
                                // later replaces the builder, but the repeating request already
                                // built keeps running.
                                mCaptureRequest = mCaptureRequestBuilder.build();
                                session.setRepeatingRequest(mCaptureRequest, getmSessionCaptureCallback(), null);

                            } catch (CameraAccessException e) {
                                Log.e("", Log.getStackTraceString(e));

                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            // mSession stays null after a failed configuration, so takePhoto keeps
                            // returning early.
                            session.close();
                        }
                    }, null);
        } catch (CameraAccessException e) {
            Log.e("", Log.getStackTraceString(e));
        }
    }

    private void getCaptureData(ImageReader reader) {
        // acquireLatestImage drops any older pending images; a JPEG image carries its data in the
        // first plane.
        Image image = reader.acquireLatestImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);

        // Closed as soon as the bytes are copied, freeing one of the reader's two slots.
        image.close();

        // Recycling the previous bitmap before decoding keeps only one full-size still in memory.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // decodeByteArray returns null for data it cannot decode, in which case nothing is saved
        // or uploaded.
        if (bitmap != null) {

            showImage(bitmap);
        }
        Runtime.getRuntime().gc();
    }

    /**
     * One shared callback with empty handlers, used for both the preview repeat and stills; the
     * pixels arrive through the ImageReader instead.
     */
    private CameraCaptureSession.CaptureCallback getmSessionCaptureCallback() {
        if (mSessionCaptureCallback == null) {
            mSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                               TotalCaptureResult result) {
                }
            };
        }

        return mSessionCaptureCallback;
    }

    private void takePhoto() {
        // Skips captures before the session is configured or after closeCamera.
        if (mCameraDevice == null || mSession == null || imageReader == null) {
            return;
        }
        try {
            mCaptureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Targets only the reader surface, so the still goes to getCaptureData and not to the
            // preview.
            mCaptureRequestBuilder.addTarget(imageReader.getSurface());

            mCaptureRequest = mCaptureRequestBuilder.build();
            Log.i(this.getClass().getName(), "发出请求");
            // A one-shot capture; the repeating preview request keeps running alongside it.
            mSession.capture(mCaptureRequest, getmSessionCaptureCallback(), null);
        } catch (CameraAccessException e) {
            Log.e("", Log.getStackTraceString(e));
        }
    }

    private boolean checkPermission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 0; the outcome is picked up by the permission check in onResume.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    0);
            return false;
        }
    }

    private void showImage(Bitmap bitmap) {
        // Rotates 90 degrees clockwise, so a landscape sensor frame becomes portrait.
        bitmap = rotateBitmap(bitmap, 90);
        // Crops a horizontal band centred vertically: x = w/16, y = h/2 − w/16, width w − w/8,
        // height w/8; a rotated 1080×1920 frame gives x 67, y 893 and a 945×135 band.
        newbitmap= Bitmap.createBitmap(bitmap, bitmap.getWidth()/8/2, bitmap.getHeight()/2-bitmap.getWidth()/8/2, bitmap.getWidth()-bitmap.getWidth()/8, bitmap.getWidth()/8);
        //圖片保存功能:
        String imageName = pngName+".png";

        // Saving also starts the upload.
        saveBitmap(newbitmap,imageName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the texture is usually not yet available and the texture listener
        // opens the camera instead, so this branch covers later resumes; the permission is only
        // checked here, never requested, so a denial does not loop through dialogs.
        if (textureView.isAvailable() && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openCamera(true);
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera is freed while the activity is not in front.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadSubscription != null) {
            // Unsubscribing stops upload callbacks from touching dialogs or starting activities
            // after destroy.
            uploadSubscription.unsubscribe();
            uploadSubscription = null;
        }
        closeCamera();
    }

    /**
     * Bitmap bitmap,旋转的图片
     * float degrees 旋转的角度
     */
    private Bitmap rotateBitmap(Bitmap bitmap,float degrees)
    {
        // Null in gives null out.
        if(null == bitmap)
        {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);

        Bitmap bm = Bitmap.createBitmap(bitmap, 0,0, w,h,matrix,false);
        // createBitmap can return the source itself when no transformation applies; that instance
        // is returned unrecycled, since recycling it would destroy the result.
        if(bm.equals(bitmap))
        {
            return bm;
        }
        // Otherwise the source is recycled, so callers must not use the bitmap they passed in.
        bitmap.recycle();
        return bm;

    }

    /**
     * @param bitmap 要保存的图
     * @param bitName 图片名称
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        // Files go under the app-specific external files directory in UKidSchool/capture/.
        String fileName = BaseApplication.getApplication().getExternalFilesDir("")+"/UKidSchool/capture/";

        File file = new File(fileName);
        if (!file.exists())
            file.mkdirs();//创建文件夹
        fileName = fileName + bitName;
        imageFile = new File(fileName);
        FileOutputStream out;
        try {
            out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            // The upload only starts after the file was written and closed; on an exception it is
            // logged and nothing is uploaded.
            uploadPictures();   //上传解析
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("PhotoException1",e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PhotoException2",e.toString());
        }
    }

    protected void showLoadingDialog() {
        // No dialog is made while the activity is finishing.
        if (((Activity) mContext).isFinishing()){
            Log.e("TAG", "activity已关闭，不显示dialog");
        }else {
            // An existing dialog is reused, so overlapping calls create only one.
            if (dialog == null) {
                dialog = DialogUtil.ShowDefaultProDialog(this);
            }
        }

    }

    protected void dismissLoadingDialog() {
        // Cleared after dismissing so the next showLoadingDialog creates a fresh dialog; while
        // finishing, the dialog is left as it is.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
