/*
 * Shows one sample video in a looping list player, with its view, like and use counts, and lets
 * the user like it or start recording a matching clip. The host must call setData before the view
 * is built; onCreateView then creates the player, binds it to the SurfaceView and prepares the
 * clip. Playback starts only once the view exists and the page is visible (lazyLoad), and it
 * pauses when the page is hidden. The record button runs a chain of authorization check,
 * download-info request, file download (and unzip for templates), and then opens RecorderActivity
 * and closes this activity. Results travel onward through static fields of ScreenUtils.
 */
package com.example.administrator.crossingschool.ALVideos.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.StsInfo;
import com.example.administrator.crossingschool.ALVideos.Api.PageListApi;
import com.example.administrator.crossingschool.ALVideos.Entity.DownLoadEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.FiledEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.TemplateEntity;
import com.example.administrator.crossingschool.ALVideos.RecorderActivity;
import com.example.administrator.crossingschool.ALVideos.fourthUtils.SplicingUtil;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.ALVideos.view.CollapsibleTextView;
import com.example.administrator.crossingschool.ALVideos.view.SmallDownLoadProgressbar;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.ZipUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.weex.util.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page of a swipeable sample list; the visibility hint from the pager, not onResume, drives
 * when playback starts and stops.
 */
public class ExamplesFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only through setData; onCreateView reads it with no null check, so setData must run
     * before the view is inflated.
     */
    private PageListEntity.PageListBean pageListBean;
    /**
     * Created once per view in onCreateView and released in onDestroy; mstart, mstop and onDestroy
     * null-check it because the visibility hint can arrive before onCreateView.
     */
    private AliListPlayer aliyunVodPlayer;
    private  String TAG="ExamplesFragment";
    private SmallDownLoadProgressbar progress_view;
    /**
     * Folder handed to DownloadUtil as the save path; it is computed once, when the fragment is
     * constructed.
     */
    private String downLoadPath= BaseApplication.getApplication().getExternalFilesDir("") + "/UKidSchool/Ukschool/Video/"+".nomedia";
    /**
     * Copied from pageListBean in onCreateView and used as the key for the like, play and download
     * requests.
     */
    private int id;
    private TextView dianzan_text;
    private Dialog dialog;

    /**
     * Both flags must be true before lazyLoad starts playback: isPrepared is set once the view
     * exists, and isVisible follows the user-visible hint.
     */
    private boolean isPrepared;
    private boolean isVisible;
    private SurfaceView sample_surface_view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        Log.e(TAG,"onCreateView开始");
        view = inflater.inflate(R.layout.fragment_sample_preview, container, false);
       view.findViewById(R.id.img_return).setOnClickListener(this);
       view.findViewById(R.id.dianzan).setOnClickListener(this);
        TextView liulan_text=view.findViewById(R.id.liulan_text);
        dianzan_text=view.findViewById(R.id.dianzan_text);
        TextView shiyong_text=view.findViewById(R.id.shiyong_text);
        Button paitongkuan=view.findViewById(R.id.paitongkuan);
        // Concatenating with an empty string turns the numeric counts into text for setText.
        liulan_text.setText(""+pageListBean.getPageView());
        dianzan_text.setText(""+pageListBean.getLikeNum());
        shiyong_text.setText(""+pageListBean.getUseNum());
        paitongkuan.setOnClickListener(this);

        String  title_text=pageListBean.getDescription();
        if(title_text!=null){
            CollapsibleTextView collapsibleTextView;
            collapsibleTextView = view.findViewById(R.id.title_text);
            collapsibleTextView.setVisibility(View.VISIBLE);
            collapsibleTextView.setText(title_text,  1,  -1, -1);
        }


        sample_surface_view=view.findViewById(R.id.sample_surface_view);
        id =pageListBean.getId();
        // The list player is created here but shows nothing until surfaceCreated hands it a
        // surface.
        aliyunVodPlayer= AliPlayerFactory.createAliListPlayer(getContext());
        aliyunVodPlayer.setLoop(true);
        progress_view=view.findViewById(R.id.progress_view);
        // Progress arrives as a plain number that is drawn directly, so the bar's maximum of 100
        // makes each value a percentage.
        progress_view.setMaxCount(100);
        // Credentials and region for the clip; they are passed to moveTo below together with the
        // uid.
        StsInfo info=new StsInfo();
        info.setAccessKeyId("YOUR_ACCESS_KEY_ID");
        info.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
        info.setSecurityToken("");
        info.setRegion("cn-shanghai");

        // The uid is the numeric id joined with the video id string, so id 12 and video "abc" give
        // "12abc"; moveTo builds the same string and must match it exactly, or the player cannot
        // find the clip.
        aliyunVodPlayer.addVid(pageListBean.getVideoId(),pageListBean.getId()+pageListBean.getVideoId());
        //控制画布
        sample_surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            //创建
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliyunVodPlayer.setSurface(holder.getSurface());
                Log.e("aliyunVodPlayer","surfaceCreated");
            }
            //绘制变化
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliyunVodPlayer.surfaceChanged();
                Log.e("aliyunVodPlayer","surfaceChanged");
            }
            //销毁
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("aliyunVodPlayer","surfaceDestroyed");
                aliyunVodPlayer.setSurface(null);
            }
        });

        // Playback errors are only logged; the UI shows nothing to the user.
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ErrorCode code = errorInfo.getCode();
                final String msg = errorInfo.getMsg();
                ZegoLogHelper.setLog("视频播放器报错："+code+"  "+ msg);
            }
        });
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliyunVodPlayer.stop();
            }
        });
        aliyunVodPlayer.moveTo(pageListBean.getId()+pageListBean.getVideoId(),info);
        // Only prepares the clip; start is deferred to mstart so an off-screen page does not play.
        aliyunVodPlayer.prepare();
        return view;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_return:
                getActivity().finish();
                break;
            case R.id.dianzan:
                thumbsUpVideo(id);
                break;
            case R.id.paitongkuan:
                // Stores the title in a static field so the recording screen can read it later.
                ScreenUtils.titlename=pageListBean.getTitle();
                getAuthorization();
                break;
            default:
                break;
        }
    }
    /**
     * True when no download chain is running; getAuthorization clears it before starting one, and
     * each failure, error dialog or successful download sets it back.
     */
    private Boolean isDown=true;

    /**
     * Checks with the server whether the user may record. Code "0" starts downLoadData if no
     * download is running; "SV5130" offers to apply for permission; "SV6130" says an application
     * was already submitted. Any other code, and any network error, only logs.
     */
    public void getAuthorization(){
        RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).getAuthorization("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FiledEntity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,e.toString());
                    }

                    @Override
                    public void onNext(FiledEntity mFiledEntity) {
                        Log.e(TAG,mFiledEntity.toString());
                        MainUtils.setLog(mFiledEntity.toString());
                        if("0".equals(mFiledEntity.getErrorCode())){
                              // Guards against a double tap starting two downloads into the same
                              // path.
                              if(isDown) {
                               isDown=false;
                               downLoadData();
                              }
                            else{
                                     Log.e(TAG,"单点下载");
                                 }
                        }
                        else if("SV5130".equals(mFiledEntity.getErrorCode())){
                            // The dialog is kept in a field so its own click listener can close it
                            // after sending the application.
                            dialog = DialogUtil.showDoubleButtonDialog(getContext(), "暂无权限", "申请开通合拍使用权限", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     apply();
                                     dialog.cancel();
                                }
                            }, "取消", "申请");
                        }
                        else  if("SV6130".equals(mFiledEntity.getErrorCode())){
                            DialogUtil.showSingleButtonDialog(getContext(),"提示","申请已提交","确定",null);
                        }
                    }
                });
    }
   /**
    * Sends the permission application and shows whatever message the server returns; failures are
    * only logged.
    */
   public  void  apply(){
       RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).getAuthorization2("application/json; charset=UTF-8")
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<FiledEntity>() {
                   @Override
                   public void onCompleted() {

                   }
                   @Override
                   public void onError(Throwable e) {
                       Log.e(TAG,e.toString());

                   }

                   @Override
                   public void onNext(FiledEntity mFiledEntity) {
                       DialogUtil.showSingleButtonDialog(getContext(),"提示",mFiledEntity.getMessage(),"确定",null);
                   }
               }); }
    /**
     * Fetches download info for this sample. On code "0" it stores type, id and the whole response
     * in ScreenUtils and hands the data to loadFile. On any other code it shows the server
     * message, and confirming that dialog re-enables the button and closes the activity.
     */
    public void  downLoadData(){
        RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).downLoad("application/json; charset=UTF-8",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownLoadEntity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,e.toString());
                        // Lets the user tap again after a network failure.
                        isDown=true;
                    }

                    @Override
                    public void onNext(DownLoadEntity mDownLoadEntity) {
                        Log.e(TAG,mDownLoadEntity.toString());
                        if("0".equals(mDownLoadEntity.getErrorCode())) {
                            ScreenUtils.type = mDownLoadEntity.getData().getType();
                            ScreenUtils.Tid = mDownLoadEntity.getData().getId();
                            ScreenUtils.mDownLoadEntity=mDownLoadEntity;
                            // Empties the unzip folder first, so a template unzipped there holds
                            // only the new files.
                            Utils.deleteFolderFile(temp,true);
                            loadFile(downLoadPath,
                                    getContext(),
                                    mDownLoadEntity.getData().getVideoUrl(),
                                    mDownLoadEntity.getData().getBgmId(),
                                    mDownLoadEntity.getData().getVideoImg(),
                                    mDownLoadEntity.getData().getVideoId(),
                                    mDownLoadEntity.getData().getId(),
                                    mDownLoadEntity.getData().getSort(),
                                    mDownLoadEntity.getData().getTitle(),
                                    mDownLoadEntity.getData().getType(),
                                    mDownLoadEntity.getData().getSegmentType(),
                                    mDownLoadEntity.getData().getContent());
                        }
                        else{
                             DialogUtil.showSingleButtonDialog(getContext(),"错误","获取资源地址失败,原因:"+mDownLoadEntity.getMessage(),"确定",new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     isDown=true;
                                     getActivity().finish();

                                 }
                             });

                        }
                    }
                });
    }
    /**
     * Unzip target for template archives, cleared before each download.
     */
    private String temp= BaseApplication.getApplication().getExternalFilesDir("") + "/temp/"+".nomedia";
    /**
     * Picks the file to fetch by segmentType: "videoNode" downloads the plain video URL and
     * "video" downloads the template archive from the content bean. On success it stores paths in
     * ScreenUtils and opens RecorderActivity with the local file path.
     */
    private void loadFile(final String savePath, final Context mContext, final String videoUrl, final int bgmId, final String videoImg, final String videoId,
                          final int id, final String sort, final String title, final String type, final String segmentType, DownLoadEntity.ContentBean contentBean){
        String fileUrl="";
        // Raised for the whole download and lowered just before RecorderActivity is started.
        SplicingUtil.isTouch=true;
        progress_view.setVisibility(View.VISIBLE);
        if("videoNode".equals(segmentType)){//视频
            fileUrl=videoUrl;
        }
        else if("video".equals(segmentType)){//模板
            fileUrl=contentBean.getUrl();
        }
        DownloadUtil.get().download(fileUrl, savePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Reset first so a later failure in unzip or navigation still leaves the button
                // usable.
                isDown=true;
                if("videoNode".equals(segmentType)) {
                      ScreenUtils.contentBean=contentBean;
                      ScreenUtils.videoUrl=file.toString();
                      // Passes both the remote videoUrl and the local file path, since the
                      // recorder receives them separately.
                      RecorderActivity.startCalling(mContext, videoUrl, bgmId, videoImg, videoId,
                              id, sort, title, type, segmentType,file.toString());
                      SplicingUtil.isTouch=false;
                      // The download can finish after the fragment is detached, and then
                      // getActivity returns null.
                      if (getActivity() != null) {
                          getActivity().finish();
                      }
                }
                else if("video".equals(segmentType)){//主题模板
                    Log.e("TAG","File is:"+file.getName());
                    try {
                        Log.e("TAG",getFileNameNoEx(file.getName()));
                        // Unpacks the archive into temp; an IOException here skips navigation and
                        // shows the retry dialog instead.
                        ZipUtils.upZipFile(file, temp);
                        ScreenUtils.contentBean=contentBean;
                        ScreenUtils.videoUrl=file.toString();
                        // Name without extension, for example "theme01.zip" gives "theme01".
                        ScreenUtils.videoPathName=getFileNameNoEx(file.getName());
                        // Navigation is skipped if the activity closed during the download, so the
                        // recorder is not opened from a finishing screen.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            Log.e("isFinishing","activity  已关闭");//activity  已关闭
                        }
                        else {
                            Log.e("isFinishing","222222");
                            RecorderActivity.startCalling(mContext, videoUrl, bgmId, videoImg,
                                    videoId, id, sort, title, type, segmentType,file.toString());
                            SplicingUtil.isTouch=false;
                            getActivity().finish();
                        }

                    } catch (IOException e) {
                        // The dialog is posted through runOnUiThread, so it is built on the main
                        // thread whichever thread delivers this callback.
                        org.brtc.sdk.adapter.utils.Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog = DialogUtil.showSingleButtonDialog(getContext(), "错误", "下载资源失败，请重试", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isDown=true;
                                         dialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                } }
            @Override
            public void onDownloading(long  progress,long total) {
                // Only values below 100 are forwarded, and each becomes a message with what 1, so
                // the UI update happens through mhandler rather than on the callback thread; for
                // example, progress 42 becomes arg1 42 and then setCurrentCount(42).
                Log.e(TAG,"  下载进度  "+progress);
                    if(progress<100) {
                        Message message = new Message();
                        message.arg1 = (int) progress;
                        message.what = 1;
                        mhandler.sendMessage(message);
                    }
            }
            @Override
            public void onDownloadFailed(Exception e) {
                // Re-enables the button; the user sees no error and the progress bar stays
                // visible.
                isDown=true;
                Log.e("TAG","下载失败   "+e.toString());
            }
        });
    }
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, and
     * progress view changes are routed through it.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progress_view.setCurrentCount(msg.arg1);
                // The bar hides once a value of exactly 100 is drawn.
                if(msg.arg1==100){
                    progress_view.setVisibility(View.GONE);
                }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Cuts the name at its last dot, so "a.b.zip" gives "a.b" and ".zip" gives an empty string. A
     * name with no dot, an empty string or null is returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Only the bean is kept; the position argument is not stored.
     */
    public void setData(PageListEntity.PageListBean pageListBean,int position) {
         this.pageListBean=pageListBean;
    }
    /**
     * Cancels any pending delayed start before pausing, so a page hidden within the delay does not
     * begin playing later.
     */
    public void mstop(){
        if(aliyunVodPlayer!=null) {
            if(timerTask!=null){ timerTask.cancel(); }
            aliyunVodPlayer.pause();
        }
    }
    private TimerTask timerTask=null;
    /**
     * The first start anywhere in the app (the static ScreenUtils.IsFirst flag) waits 2000 ms on a
     * Timer thread; later starts play at once. Each call also reports the play through
     * getVideoData, which refreshes the like colour.
     */
    public void mstart(){
        if(aliyunVodPlayer!=null) {
            if (ScreenUtils.IsFirst) {
                ScreenUtils.IsFirst = false;
                Timer tim = new Timer();
                // The task is kept in a field so mstop and onDestroy can cancel it; the Timer
                // itself is not stored.
                tim.schedule(timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        aliyunVodPlayer.start();
                        Log.e(TAG, "延时播放");
                    }
                }, 2000);
            }
            else{
                aliyunVodPlayer.start();
                Log.e(TAG, "实时时播放");
            }
         getVideoData(id);
        }
    }
   /**
    * Sends the like request for the given id and shows the count and like state from the response;
    * a response with null data changes nothing, and errors are only logged.
    */
   public  void  thumbsUpVideo(int ID){
       RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).giveTemplate("application/json; charset=UTF-8",ID)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<TemplateEntity>() {
                   @Override
                   public void onCompleted() {
                   }
                   @Override
                   public void onError(Throwable e) {
                       Log.e(TAG,e.toString());
                   }
                   @Override
                   public void onNext(TemplateEntity mTemplateEntity) {
                       Log.e(TAG,mTemplateEntity.toString());
                       if(mTemplateEntity.getData()==null){ return; }
                       dianzan_text.setText(String.valueOf(mTemplateEntity.getData().getLikeNum()));
                       // The colour marks whether the current user has liked this sample.
                       if(mTemplateEntity.getData().getIslike()){
                           dianzan_text.setTextColor(Color.parseColor("#FFFF33"));
                       }
                       else {
                           dianzan_text.setTextColor(Color.parseColor("#FFFFFF"));
                       }
                   }
               });
    }
    /**
     * Reports a play of this sample; when the response code is "0" and data is present it updates
     * only the like colour, not the count.
     */
    public void  getVideoData(int ID){
        RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).playTemplate("application/json; charset=UTF-8",ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TemplateEntity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,e.toString());
                    }

                    @Override
                    public void onNext(TemplateEntity mTemplateEntity) {
                        if("0".equals(mTemplateEntity.getErrorCode())) {
                            if (mTemplateEntity.getData() != null) {
                                if(mTemplateEntity.getData().getIslike()){
                                    dianzan_text.setTextColor(Color.parseColor("#FFFF33"));
                                }
                                else {
                                    dianzan_text.setTextColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                        }
                    }
                });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG,"setUserVisibleHint执行");
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            mstop();
        }
    }
    protected void onVisible() {
        lazyLoad();
    }
    protected void lazyLoad() {
        if (!isVisible || !isPrepared) {
            return;
        }
        else{
            mstart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacksAndMessages(null);
        if(timerTask!=null){ timerTask.cancel(); }
        if(aliyunVodPlayer!=null) {
            aliyunVodPlayer.stop();
            aliyunVodPlayer.release();
        }
    }
}
