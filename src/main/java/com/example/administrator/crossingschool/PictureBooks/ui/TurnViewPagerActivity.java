/*
 * Shows a picture book as a landscape flip view where each page can play a lead-reading video. In
 * follow-reading mode (type 1) it also records the child reading the page text through an
 * oral-evaluation SDK and turns the score into zero to three stars. The intent's type picks the
 * mode: 0 turns pages automatically as each video ends, 1 adds the replay, listen and record
 * buttons, and 2 starts no video on open or on a flip. Per-page results from a local store and the
 * server record in BitmapUtil merge into calculationMap for book totals and uploadMap for pages to
 * send. Boolean busy flags gate the buttons, while Timer tasks post UI work back through
 * runOnUiThread.
 */
package com.example.administrator.crossingschool.PictureBooks.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.administrator.crossingschool.PictureBooks.BitmapUtil;
import com.example.administrator.crossingschool.PictureBooks.OSSUtils;
import com.example.administrator.crossingschool.PictureBooks.TemporaryUtil;
import com.example.administrator.crossingschool.PictureBooks.TurnUtils;
import com.example.administrator.crossingschool.PictureBooks.adapter.TurnAdapter;
import com.example.administrator.crossingschool.PictureBooks.api.PiceureBooksRecordKeepAPI;
import com.example.administrator.crossingschool.PictureBooks.entity.EvaluationDataEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.GrtUserBookDataEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.JsonBean;
import com.example.administrator.crossingschool.PictureBooks.entity.RecordKeepEntity;
import com.example.administrator.crossingschool.PictureBooks.entity.UploadEntity;
import com.example.administrator.crossingschool.PictureBooks.view.CommonVideoView;
import com.example.administrator.crossingschool.PictureBooks.view.CountDownView;
import com.example.administrator.crossingschool.PictureBooks.view.ReadingEndDialog;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.sql.SQLiteUtil;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.MD5Encoder;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.StatusBarUtil;
import com.example.administrator.crossingschool.weex.ZhiLing.PrivateInfo;
import com.example.administrator.crossingschool.weex.yunzhisheng.YunZhiShengBean;
import com.google.gson.Gson;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class TurnViewPagerActivity extends Activity implements IOralEvalSDK.ICallback {
    static final boolean USE_OFFLINE_SDK_IF_FAIL_TO_SERVER = false;
    /**
     * The running evaluation session. Non-null means a recording is in progress, and start() then
     * stops it instead of opening a new one. onStop, onError and onCancel set it back to null on
     * the UI thread, so the next press of the record button starts a fresh session.
     */
    IOralEvalSDK _oe;
    /**
     * Dismissed and cleared in onError and onStop whenever it is set.
     */
    ProgressDialog _pd;
    private RelativeLayout test_layout;
    private RelativeLayout mp3_start;
    private RelativeLayout all_layout;
    private ImageView paly_again;
    private ImageView break_image;
    private ImageView paly_my;
    private ImageView paly_Record;
    private Animation animation;
    private CommonVideoView videoView;
    private View occlusion;

    private FlipView flipView;
    private Context mContext;
    /**
     * bookId comes from the intent and is used both in the remote audio keys and in the upload
     * body. pageId is the id of the page on screen; it is updated on every flip and names the
     * local recording file.
     */
    private String bookId;
    private String pageId;
    /**
     * Prefix joined to each page's video file name, as in path +
     * TemporaryUtil.list.get(i).getVideo(), for playback and duration lookups.
     */
    private String path;
    /**
     * Running sums over calculationMap, recomputed by setpageInformation: bookTestGrade adds up
     * every page's stars and bookTestSize adds up every page's version. Both keep their previous
     * values when calculationMap is empty.
     */
    private int bookTestGrade =0;
    private int bookTestSize = 0;
    /**
     * The book's average star count. It starts as BitmapUtil.bookStar and is replaced by
     * setbookInformation with bookTestGrade divided by the page count just before an upload.
     */
    private double bookstart;
    private TurnAdapter adapter;
    private SQLiteUtil sql;
    /**
     * Both are read from stored strings in type 1 and are true in every other type. isRead decides
     * whether a page's video plays on open and after each flip. isPlay decides whether the child's
     * recording is played back before the stars light up.
     */
    private Boolean isPlay;
    private Boolean isRead;
    private int userId;
    private double score;
    private String myMp3Path;
    /**
     * Whether the current page already has a row in the local store. QueryEvaluationData sets it
     * for each page, and addSQLData relies on that to choose between inserting and modifying,
     * since unboxing a null here would throw.
     */
    private Boolean isRecord;
    /**
     * Star count of the current page, from 0 to 3.
     */
    private int myStart;
    private int maXPage;
    /**
     * Mode from the intent: 0 flips pages automatically after each video, 1 shows the
     * follow-reading controls, and 2 skips automatic video playback. Pressing record in the end
     * dialog can change it to 1 at runtime.
     */
    private int type;
    private ImageView start1;
    private ImageView start2;
    private ImageView start3;
    /**
     * Scale factor for the recording time limit, taken from the server record. A value of 0 means
     * the video's own length is used unchanged.
     */
    private double multiple;
    private GrtUserBookDataEntity grtUserBookDataEntity;
    /**
     * Directory holding the recordings. Only initYunzhisheng sets it, and that runs in type 1 or
     * after switching to recording from the end dialog.
     */
    private File files;
    private Dialog dialog;
    private ReadingEndDialog endDialog;
    private final String opusName = "testOpus";
    private final String TAG = "TurnViewPagerActivity";
    private JsonBean jsonBean;
    /**
     * Page entries from the light-app JSON. The code indexes this list, TemporaryUtil.list and
     * jsonBean's content with the same page position.
     */
    private List<JsonBean.jsonBean> list = new ArrayList<>();
    private CountDownView time;
    private int mytemp = 0;
    MediaPlayer mediaPlayer;
    private String text_test;
    private boolean istest;
    /**
     * Counts the flips made while a lead video was still playing. Each video's end timer either
     * decrements this or, at zero, hides the video. Example: a flip during page 2's video makes it
     * 1 and starts page 3's video. Page 2's timer then takes it back to 0 and leaves the video
     * alone, and page 3's timer hides it.
     */
    private int isTurn;
    /**
     * Keeps the end-of-book dialog from being built twice by the over-flip listener. autoPager
     * sets it back to true right before checking it.
     */
    private Boolean isEndDialog = true;
    private final Boolean isSound = false;
    /**
     * True unless the upload came from the save prompt on back. After a successful upload it
     * chooses between the share dialog and finishing straight away.
     */
    private Boolean isHalfwayBack = true;
    private int currentPageIndex = 0;
    /**
     * Version of the current page's result. It is loaded from the local row, raised to the
     * server's version by contrast when that one is not older, and incremented by addSQLData for
     * each new recording.
     */
    private int pageversion=0;
    /**
     * pageId to star count for every page whose result has been shown or made this session. Its
     * size compared with maXPage is how the code decides whether every page has been read.
     */
    private Map<String,Integer> startmap = new HashMap<>();
    /**
     * pageId to local recording file for pages whose local result is new or newer than the
     * server's. Only whether it is empty is read: a non-empty map makes back trigger the save
     * prompt in type 1.
     */
    private Map<String,String> ossmap = new HashMap<>();
    /**
     * Opened lazily by the first audio or opus chunk of a session. onStop, onError and onCancel
     * close them and set them to null, so the next session opens (and truncates) fresh files.
     */
    private FileOutputStream audioFileOut;
    private FileOutputStream opusFileOut;
    // every second tap on a page hides the video
    TurnAdapter.OnAddClickListener onItemActionClick = new TurnAdapter.OnAddClickListener() {
        @Override
        public void onItemClick() {
            // The counter is shared across all pages and only ever goes up, so the even/odd parity
            // carries over page flips.
            mytemp++;
            if (mytemp % 2 == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * Debounces the over-flip listener. The first over-flip clears it; the end-dialog buttons
     * restore it in type 0, and a one-second timer restores it in type 1.
     */
    private Boolean isCallback = true;
    private MediaPlayer finalMediaPlayer;
    /**
     * Set once the current session has been told to stop, or has stopped. The auto-stop timer
     * checks it so that it does not call start() again, which with a null _oe would open a second
     * session.
     */
    private Boolean isTriggerTesting= false;
    /**
     * Busy flags for recording, playing back the child's recording, and a playing lead video. Each
     * button checks them in this order and shows the matching toast instead of acting.
     */
    private Boolean isRecordNow = false;
    private Boolean isPlayMy = false;
    private Boolean isAgain = false;

    private final UploadEntity uploadEntity = new UploadEntity();
    /**
     * localMap maps page index to the local row, and the value is null where no row exists.
     * networkMap maps page index to the server's entry. calculationMap holds the chosen result per
     * page for book totals. uploadMap holds the pages whose local result must be sent.
     */
    private final Map<Integer,EvaluationDataEntity> localMap = new HashMap<>();
    private final Map<Integer,EvaluationDataEntity> networkMap = new HashMap<>();
    private final Map<Integer,EvaluationDataEntity> calculationMap = new HashMap<>();
    private final Map<Integer,EvaluationDataEntity> uploadMap = new HashMap<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the fullscreen and immersive window flags before the content view is inflated.
        hideBottomUIMenu();
        setContentView(R.layout.activity_turn_viewpager);
        if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mContext = TurnViewPagerActivity.this;
        // 获取列表的源数据
        analysisJson();

        init();


    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling the overridden getResources pushes the default font scale back into the
        // configuration.
        if(newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Pins the font scale so that layouts ignore the system font size setting. setToDefaults
        // resets every field of the new Configuration, not only fontScale, and updateConfiguration
        // applies the whole object.
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }
    // 获取轻应用获取的json
    public void analysisJson(){
        // Relies on BitmapUtil.jsonBean having been filled before this activity starts, with at
        // least one page, because get(0) is read for the first pageId.
        jsonBean = BitmapUtil.jsonBean;
        list = jsonBean.getContent();
        maXPage = list.size();
        pageId =jsonBean.getContent().get(0).getId();
    }

    public void init() {
        // The two preferences are stored as strings. In type 1 an unset value counts as on, and
        // any value other than "true" counts as off.
        String readB= SPUtil.getStringExtra(BaseApplication.applicationContext,"is_read","");

        String playB= SPUtil.getStringExtra(BaseApplication.applicationContext,"is_play","");

        Intent intent = getIntent();
        // A missing extra defaults to type 0, the automatic page-turn mode.
        type = intent.getIntExtra("type",0);
        // 获取读跟听的状态
        if (type==1){
            if("".equals(readB)){
                isRead = true;
            }else {
                isRead = readB.equals("true")?true:false;
            }
        }else {
            isRead = true;
        }


        if (type==1){
            if("".equals(playB)){
                isPlay = true;
            }else {
                isPlay = playB.equals("true")?true:false;
            }
        }else {
            isPlay = true;
        }
        path = intent.getStringExtra("path");
        bookId = intent.getStringExtra("bookId");
        paly_again = findViewById(R.id.paly_again);
        paly_my = findViewById(R.id.paly_my);
        paly_Record = findViewById(R.id.paly_Record);
        bookstart = BitmapUtil.bookStar;
        videoView = findViewById(R.id.video);
        flipView = findViewById(R.id.flip_view);
        // The adapter renders pages from list and path; page taps reach onItemActionClick.
        adapter = new TurnAdapter(mContext, list, path);
        adapter.setOnAddClickListener(onItemActionClick);
        flipView.setAdapter(adapter);
        test_layout = findViewById(R.id.test_layout);
        userId = SPUtil.getIntExtra(mContext,"user_id",0);
        start1 = findViewById(R.id.start1);
        start2 = findViewById(R.id.start2);
        start3 = findViewById(R.id.start3);
        mp3_start = findViewById(R.id.mp3_start);
        // Data access object shared through the application, used for every local result lookup
        // and write.
        sql = ((BaseApplication) ((Activity) mContext).getApplication()).getDao();
        time = findViewById(R.id.donghua);
        animation =
                AnimationUtils.loadAnimation(this, R.anim.anim_small);
        all_layout = findViewById(R.id.all_layout);
        setListener();
        // The first page's video starts right away unless the mode is 2 or reading is switched
        // off.
        if (type!=2){
            if (isRead){
                playVideo(0);
            }
        }

        // Reference text for the evaluation, taken from page 0 here and replaced on every flip.
        text_test = TemporaryUtil.list.get(0).getText();
        if (type==0){
            test_layout.setVisibility(View.GONE);
        }else if (type==1){   // 动读
            test_layout.setVisibility(View.VISIBLE);
            // 获取本地map数据
            getLocalMapData();
            // 获取服务器map数据
            getNetworkMap();

            contrastData();

            initYunzhisheng();
            setFollowListener();

        }
        // The overlay shown by the record button. Taps on it only explain why the page is busy,
        // and closeOcclusion hides it once the stars finish or an error arrives.
        occlusion = findViewById(R.id.occlusion);
        occlusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecordNow){
                    showToast("正在进行语音测评");
                }else if (isPlayMy){
                    showToast("正在播放测评录音");
                }else if (isAgain){
                    showToast("老师领读完成后再试");
                }
            }
        });
        // Shows the stored stars for page 0. It runs after occlusion is looked up because isSee's
        // zero-star branch calls closeOcclusion.
        QueryEvaluationData(pageId);

        break_image = findViewById(R.id.break_image);
        break_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when nothing new was recorded or the mode is not 1. Otherwise it
                // asks to save; confirming clears isHalfwayBack so a successful upload simply
                // finishes.
                if (ossmap.isEmpty() || type != 1) {
                    finish();
                } else {
                    dialog = DialogUtil.showSingleButtonDialog(mContext, "温馨提示", "保存本次跟读记录", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isHalfwayBack = false;
                            dialog.cancel();
                            upload();
                        }
                    });
                    dialog.show();

                }
            }
        });
    }

    /**
     * Reads the local row of each page into localMap by position. Every index is stored even when
     * the row is null, so localMap ends up empty only when list is empty or every lookup throws.
     */
    public void getLocalMapData(){

        for (int i = 0; i < list.size(); i++) {
            try {
                EvaluationDataEntity data = sql.inquireData(userId,list.get(i).getId());
                localMap.put(i,data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    public void getNetworkMap(){
        // Copies the server's per-page results into networkMap, keyed by the local page position
        // whose id matches the server's page id. multiple is also read here for the recording time
        // limit.
        if (BitmapUtil.bookDataEntity!=null){
            grtUserBookDataEntity = BitmapUtil.bookDataEntity;
            multiple = BitmapUtil.bookDataEntity.getData().getMultiple();
            int count = 0;
            if (grtUserBookDataEntity!=null) {
                if (grtUserBookDataEntity.getData().getUpages()!=null) {
                    for (int i = 0; i < grtUserBookDataEntity.getData().getUpages().size(); i++) {
                        // A server page whose id matches no local page stays at position 0. When
                        // ids repeat, the last matching position wins.
                        int position = 0;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getId().equals(grtUserBookDataEntity.getData().getUpages().get(i).getPageId())) {
                                position = j;
                            }

                        }
                        Log.e("遍历数据"+"  添加json数据  " , "      "+count);
                        EvaluationDataEntity data = new EvaluationDataEntity();
                        data.setUserId(userId);
                        data.setResourcesid(grtUserBookDataEntity.getData().getUbook().getBookId());
                        data.setPagerid(grtUserBookDataEntity.getData().getUpages().get(i).getPageId());
                        data.setAudio(grtUserBookDataEntity.getData().getUpages().get(i).getAudioFile());
                        // Star and score arrive as doubles; new Double(x).intValue() truncates
                        // toward zero, so 2.9 stars is stored as 2.
                        data.setGrade(new Double(grtUserBookDataEntity.getData().getUpages().get(i).getStar()).intValue());
                        // The server's version becomes gradesize, the field compared against the
                        // local version in contrastData.
                        data.setGradesize(grtUserBookDataEntity.getData().getUpages().get(i).getVersion());
                        data.setScore(new Double(grtUserBookDataEntity.getData().getUpages().get(i).getScore()).intValue());
                        networkMap.put(position,data);
                        count++;
                    }
                }
            }
        }
    }
    public void contrastData(){
        // With both sources present, each local page is paired with the server entry at the same
        // index. The higher version wins, and a tie goes to the server. A local winner is also
        // queued in uploadMap. Example: local version 3 against server version 2 keeps and uploads
        // the local result, while 3 against 3 keeps the server's and uploads nothing.
        if (!localMap.isEmpty()&&!networkMap.isEmpty()){  // 本地有数据  网络有数据   拿出来对比
            int compare =0;
            for (Map.Entry<Integer,EvaluationDataEntity> entry : localMap.entrySet()) {
                compare = 0;
                istest = true;
                for (Map.Entry<Integer,EvaluationDataEntity> entry1 : networkMap.entrySet()) {
                    Log.e("遍历数据"+"  网络数据  第"+entry1.getKey()+"页" , "      "+entry1.getValue().toString()+istest);
                    if (entry.getValue()!=null)
                    {
                        Log.e("遍历数据"+"  本地数据  第"+entry.getKey()+"页" , "      "+entry.getValue().toString());

                        if (entry.getKey()==entry1.getKey()){
                            EvaluationDataEntity data;
                            if (entry.getValue().getGradesize()>entry1.getValue().getGradesize()){
                                data = entry.getValue();
                                try {
                                    // Rewrites the audio to its remote key,
                                    // audio/PictureBooks/<bookId>/<pageId>/<MD5 of
                                    // userId_pageId>.mp3. That is the same MD5 name upload() gives
                                    // the file it sends.
                                    data.setAudio("audio/PictureBooks/"+bookId+"/"+data.getPagerid()+"/"+MD5Encoder.encode(userId+"_"+data.getPagerid())+".mp3");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                calculationMap.put(entry.getKey(),data);

                                uploadMap.put(entry.getKey(),data);

                                Log.e(TAG,"uploadMap 添加数据   1   "+data.toString());
                                compare = 1;
                            }else if(entry.getValue().getGradesize()<entry1.getValue().getGradesize()){
                                Log.e("数据对比","服务器数据比本地数据新"+entry1.getValue().toString());

                                calculationMap.put(entry.getKey(),entry1.getValue());
                                compare = 1;
                            }else {
                                calculationMap.put(entry.getKey(),entry1.getValue());
                                compare = 1;
                            }
                        }
                    }else {

                        if (entry.getKey()==entry1.getKey()){

                            Log.e(TAG,"uploadMap 添加数据   本地没数据 且  网络有数据   "+entry1.toString());
                            calculationMap.put(entry.getKey(),entry1.getValue());
                            istest = false;
                            Log.e("遍历数据"+"  添加一次数据"+entry.getKey()+"页" , "      "+entry1.getValue().toString());
                        }


                    }
                }
                // compare stays 0 when no server entry shared this page's index, so the local
                // result is taken and queued for upload.
                if (compare!=1) {
                    try {
                        EvaluationDataEntity data = entry.getValue();
                        data.setAudio("audio/PictureBooks/" + bookId + "/" + data.getPagerid() + "/" + MD5Encoder.encode(userId+"_"+data.getPagerid()) + ".mp3");
                        Log.e(TAG, "uploadMap 添加数据   本地是最新的 且  网络没数据   " + data.toString());
                        calculationMap.put(entry.getKey(), data);

                        uploadMap.put(entry.getKey(), data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }else if (!localMap.isEmpty()){  // 只有本地有数据    提交   本地和服务器基础的补充
            EvaluationDataEntity data;
            for (Map.Entry<Integer,EvaluationDataEntity> entry : localMap.entrySet()) {
                if (entry.getValue()!=null) {
                    data = entry.getValue();
                    try {
                        data.setAudio("audio/PictureBooks/"+bookId+"/"+data.getPagerid()+"/"+MD5Encoder.encode(userId+"_"+data.getPagerid())+".mp3");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    calculationMap.put(entry.getKey(),data);
                    uploadMap.put(entry.getKey(),data);
                }
            }
        }else if (!networkMap.isEmpty()){  // 只有网络有数据
            // With only server data, its entries are counted as they are and nothing is queued for
            // upload.
            calculationMap.putAll(networkMap);
        }


    }


    /**
     * 增加视图监听
     */
    public void setFollowListener(){
        // Replays the current page's lead video unless a recording, a playback or a video is
        // already running.
        paly_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecordNow){
                    showToast("正在进行语音测评");
                }else if (isPlayMy){
                    showToast("正在播放测评录音");
                }else if (isAgain){
                    showToast("老师领读完成后再试");
                }else {
                    playVideo(currentPageIndex);
                }
            }
        });
        // One player is reused for every playback of the child's recording, so playMp3 depends on
        // this method having run. Calling this method again after switching to recording replaces
        // the player and the listeners.
        mediaPlayer = new MediaPlayer();
        paly_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMp3(true);// true 是播放测评  false是播放完整录音
            }
        });

        // The same button starts a recording and, while a session is open, stops it early.
        // isTriggerTesting makes sure only one of the press and the auto-stop timer calls start()
        // to stop.
        paly_Record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_oe != null)
                {
                    // Abort if recording
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            if (!isTriggerTesting){
                                isTriggerTesting = true;
                                start(text_test);
                            }
                            isRecordNow = false;
                            time.setVisibility(View.GONE);
                        }
                    });
                }
                else
                {    // 获取视频时长

                    // The page video's length in milliseconds sets how long the child may record.
                    int pathtime = getRingDuring(path+
                            TemporaryUtil.list.
                                    get(currentPageIndex).getVideo());
                    Log.e("TAG"," aaaaaa显示第   "+currentPageIndex+"  张图片");
                    if (isRecordNow){
                        showToast("正在进行语音测评");
                    }else if (isPlayMy){
                        showToast("正在播放测评录音");
                    }else if (isAgain){
                        showToast("老师领读完成后再试");
                    }else {
                        occlusion.setVisibility(View.VISIBLE);

                        time.setVisibility(View.VISIBLE);

                        Log.e("测评时长系数   前", "" + pathtime);
                        // Example: a 4000 ms video with multiple 1.5 gives the countdown 6000, and
                        // the auto-stop timer below uses the same 6000. With multiple 0 both get
                        // 4000.
                        if (multiple!=0) {
                            time.setCount((int) (pathtime * multiple));
                        }else {
                            time.setCount(pathtime);
                        }
                        Log.e("测评时长系数   后", "" + (pathtime * multiple));

                        // Cleared before starting so the auto-stop timer for this session is
                        // allowed to stop it.
                        isTriggerTesting = false;
                        start(text_test);
                        isRecordNow = true;
                        // When the time limit passes, stops the session if it is still open and
                        // not already stopped, then hides the countdown.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isTriggerTesting && _oe != null) {
                                            start(text_test);
                                        }
                                        isRecordNow = false;
                                        time.setVisibility(View.GONE);
                                    }
                                });
                            }
                        };

                        // The auto-stop fires after the same scaled length as the countdown.
                        new Timer().schedule(timerTask, multiple!=0 ? (int) (pathtime * multiple) : pathtime);
                    }
                }
            }
        });
    }
    /**
     * Plays the child's recording for the current page, using the same busy checks as the other
     * buttons. When isTest is false only those checks run and nothing is played; isSee passes
     * isPlay here, which is how playback is switched off.
     */
    public void playMp3 (Boolean isTest){
        if (isRecordNow){
            showToast("正在进行语音测评");
        }else if (isPlayMy){
            showToast("正在播放测评录音");
        }else if (isAgain){
            showToast("老师领读完成后再试");
        }else {

            Log.e(TAG, "播放语音测评地址 " + myMp3Path);
            if (isTest) {
                // When the local file is missing, the path falls back to the audio stored for this
                // page in calculationMap. An empty or missing value leaves myMp3Path null, and
                // then nothing plays.
                if (!TurnUtils.fileIsExists(myMp3Path)) {
                    Log.e(TAG,"获取录音时长  文件不存在使用服务器的  录音数据   ");
                    if (calculationMap.get(currentPageIndex)!=null) {
                        if (calculationMap.get(currentPageIndex).getAudio()!=null&&!calculationMap.get(currentPageIndex).getAudio().equals("")) {
                            myMp3Path = calculationMap.get(currentPageIndex).getAudio();
                        }else {
                            myMp3Path = null;
                        }
                    }else {
                        myMp3Path = null;
                    }
                }
                try {
                    // A press while the player is already playing is ignored instead of restarting
                    // the audio.
                    if (!mediaPlayer.isPlaying() && myMp3Path!=null) {
                        paly_my.startAnimation(animation);
                        // reset returns the reused player to the idle state, which MediaPlayer
                        // requires before it accepts a new data source.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(myMp3Path);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        isPlayMy = true;
                        // Clears the busy flag and stops the button animation after the
                        // recording's own length, as measured by TurnUtils.getAudioFileVoiceTime.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isPlayMy = false;
                                        paly_my.clearAnimation();
                                    }
                                });
                            }
                        };

                        if (isTest) {
                            new Timer().schedule(timerTask, TurnUtils.getAudioFileVoiceTime(myMp3Path));
                            Log.e(TAG, "获取录音时长  测评 " + TurnUtils.getAudioFileVoiceTime(myMp3Path));
                        } else {
                            new Timer().schedule(timerTask, TurnUtils.getAudioFileVoiceTime(myMp3Path));
                            Log.e(TAG, "获取录音时长  记录 " + myMp3Path);
                        }
                    }
                } catch (IOException e) {
                    // Errors from setting the source or preparing are only logged.
                    e.printStackTrace();
                    Log.e(TAG, "播放语音测评" + e.toString());
                }

            }
        }

    }

    /**
     * Starts the lead video for page index start, keeping it INVISIBLE until CommonVideoView
     * reports through setListener that it may be shown. isAgain stays true until the end timer
     * fires after the video's length; that timer either consumes a pending isTurn count or hides
     * the video, unlocks the buttons and, in type 0, calls autoPager.
     */
    public void playVideo(int start){
        paly_again.startAnimation(animation);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.openPlayback();
                videoView.start(path+
                        TemporaryUtil.list.
                                get(start).getVideo());
                videoView.setVisibility(View.INVISIBLE);
                // 视频开启播放
                isAgain = true;
                int pathtime = TurnUtils.getRingDuring(path+
                        TemporaryUtil.list.
                                get(start).getVideo());
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG,"视频播放完毕      "+isTurn+"      "+ isAgain);
                                paly_again.clearAnimation();
                                // A positive isTurn means a later video has started since this
                                // timer was scheduled, so this timer must not hide it.
                                if (isTurn>0){
                                    isTurn--;
                                }else {
                                    Log.e(TAG, "video消失   0");
                                    videoView.setVisibility(View.GONE);
                                    isAgain = false;
                                    isTurn =0;
                                    if (type==0) {
                                        autoPager();
                                    }
                                }
                            }
                        });
                    }
                };
                new Timer().schedule(timerTask, pathtime);
            }
        });
    }
    /**
     * Flips to the next page 500 ms after a video ends. Each flip calls onFlippedToPage, which
     * plays the next video, whose end calls this method again, so type 0 reads through the book
     * without input. On the last page it shows the end dialog, with buttons to replay from page 0,
     * switch to recording, or close.
     */
    public void autoPager(){
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("我想监听的", "播放完了触发翻页" +currentPageIndex);
                            // Set to true right before it is checked, so reaching the last page
                            // here always builds a new end dialog.
                            isEndDialog = true;
                            videoView.stopPlayback();
                            // Example: with 12 pages, indexes 0 to 10 flip forward and index 11
                            // shows the dialog.
                            if (currentPageIndex < maXPage - 1) {
                                flipView.smoothFlipBy(1);

                            } else {
                                if (isEndDialog) {
                                    isEndDialog = false;
                                    endDialog = new ReadingEndDialog(mContext,bookId,new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            flipView.flipTo(0);
                                            playVideo(0);
                                            endDialog.cancel();
                                            isCallback = true;
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e("TTTTTT","点击了录制");
                                            // Switching to recording makes this a type 1 session,
                                            // loads the stored and the server's results as init
                                            // does for type 1, and sets up the recording folder
                                            // and buttons before replaying from page one.
                                            type = 1;
                                            test_layout.setVisibility(View.VISIBLE);
                                            getLocalMapData();
                                            getNetworkMap();
                                            contrastData();
                                            initYunzhisheng();
                                            setFollowListener();
                                            flipView.flipTo(0);
                                            playVideo(0);
                                            endDialog.cancel();
                                            isCallback = true;
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.e("TTTTTT","点击了关闭1");
                                            finish();
                                        }
                                    });

                                    // Skips showing the dialog when the activity is already
                                    // closing, because its window would no longer be valid.
                                    if (!isFinishing()) {
                                        endDialog.show();
                                    }
                                }
                            }
                        }
                    });
            }
        };

        new Timer().schedule(timerTask,500);
    }

    public void setListener(){
        // The video view starts INVISIBLE in playVideo and is revealed only when CommonVideoView
        // calls this listener.
        videoView.setListener(new CommonVideoView.onListener() {
            @Override
            public void OnListener(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        flipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {
                // Every flip clears the button animations and reloads the page's reference text,
                // id and stars before deciding whether to play its video.
                Log.e(TAG,"翻页完成"+position);
                paly_again.clearAnimation();
                paly_my.clearAnimation();
                currentPageIndex = position;
                text_test = TemporaryUtil.list.get(currentPageIndex).getText();
                pageId = jsonBean.getContent().get(currentPageIndex).getId();
                Log.e(TAG,"翻页完成后的 pageId"+pageId);
                // 根据当前页的id查询本地是否有该句子的分数     --》 显示评星
                QueryEvaluationData(pageId);
                // A flip during a running video leaves that video's end timer pending, so isTurn
                // counts it; otherwise the count starts again at zero.
                if (isAgain){
                    isTurn++;
                }else {
                    isTurn = 0;
                }
                if (type!=2){
                if (isRead){  // 如果当前是打开视频的状态  翻页完成播放视频！
                    playVideo(currentPageIndex);
                }else {   // 视频停止播放
                    // With reading off, the video stops and isAgain is cleared so the replay and
                    // record buttons unlock.
                    videoView.stopPlayback();
                    isAgain = false;
                }
                }
            }
        });

        // Handles dragging past the last page. It is ignored on the first two pages, and
        // isCallback lets only the first over-flip of a drag act.
        flipView.setOnOverFlipListener(new FlipView.OnOverFlipListener() {
            @Override
            public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
                Log.e(TAG,"最后一页了");
                if (isCallback&&currentPageIndex>1){
                    isCallback = false;
                    switch (type) {
                        case 0:
                            // Type 0 offers the same three-button end dialog that autoPager shows.
                            if (isEndDialog) {
                                isEndDialog = false;
                                endDialog = new ReadingEndDialog(mContext,bookId, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        flipView.flipTo(0);
                                        playVideo(0);
                                        endDialog.cancel();
                                        isCallback = true;
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e("TTTTTT","点击了录制");
                                        // Turns the session into type 1 as the autoPager dialog
                                        // does, loading and merging the stored results before
                                        // reading again from page 0.
                                        type = 1;
                                        test_layout.setVisibility(View.VISIBLE);
                                        getLocalMapData();
                                        getNetworkMap();
                                        contrastData();
                                        initYunzhisheng();
                                        setFollowListener();
                                        flipView.flipTo(0);
                                        playVideo(0);
                                        endDialog.cancel();
                                        isCallback = true;
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e("TTTTTT","点击了关闭2");
                                        finish();
                                    }
                                });
                                if (!isFinishing()) {
                                    endDialog.show();
                                }
                            }


                            break;

                        case 1:

                            // 一秒后才允许再次触发
                            TimerTask timerTask =  new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isCallback = true;
                                        }
                                    });


                                }
                            };
                            new Timer().schedule(timerTask,1000);

                            // With new local results, it submits only after every page has stars.
                            // Example: with 10 pages and 7 pages in startmap it asks for the 3
                            // unread pages.
                            if (!uploadMap.isEmpty()){
                                Log.e(TAG,"共有"+ startmap.size()+"页数据");
                                Log.e(TAG,"共有"+ maXPage+"页");



                                if (startmap.size()!=maXPage){  // 评星页数不等于总页数

                                    int size = maXPage - startmap.size();
                                    showToast("您还有"+ size+"页没读");

                                }else {

                                    dialog =  DialogUtil.showTwoListenerDialog(mContext,"绘本作品","提交绘本作品", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            upload();
                                            Log.e(TAG,"button111111");
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });
                                }
                            }else {
                                Log.e(TAG,"共有"+ startmap.size()+"页数据");
                                Log.e(TAG,"共有"+ maXPage+"页");

                                // With nothing new to send, a server book record whose getFollow()
                                // is above zero goes straight to the share dialog.
                                if(grtUserBookDataEntity!=null&&(grtUserBookDataEntity.getData().getUbook().getFollow())>0){
                                    Log.e(TAG,"跳转  toPictureBooksEndActivity      A");
                                    dialog = DialogUtil.showDoubleButtonDialog(mContext, "温馨提示", "作品提交成功,快去分享吧！", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toPictureBooksEndActivity();
                                        }
                                    });
                                }else if (startmap.size()==maXPage){
                                    if (grtUserBookDataEntity==null){
                                        upload();
                                    }else {
                                        // Uploads only if the server's book version is below
                                        // bookTestSize. That value is whatever the last
                                        // setpageInformation call produced, and 0 if none has run
                                        // in this session.
                                        if (grtUserBookDataEntity.getData().getUbook().getVersion()<bookTestSize) {
                                            upload();
                                        }else {   // 你的数据没有改变  不需要提交
                                            dialog = DialogUtil.showDoubleButtonDialog(mContext, "温馨提示", "作品提交成功,快去分享吧！", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    toPictureBooksEndActivity();
                                                }
                                            });
                                        }
                                    }
                                    Log.e(TAG,"跳转  toPictureBooksEndActivity      B"+(grtUserBookDataEntity==null));
                                }else {
                                    int size = maXPage - startmap.size();
                                    showToast("您还有"+ size+"页没读");
                                }

                            }
                            break;
                        }
                }


            }
        });
    }
    /**
     * Truncates the average stars before deciding. Example: 1.8 becomes 1 and opens the end screen
     * with the book id, average and path, while 0.9 becomes 0, shows a toast and closes.
     */
    public void toPictureBooksEndActivity(){

        int start = Double.valueOf(bookstart).intValue();
        if (start<1){
            showToast("绘本评星不足一星，不能分享");
            finish();
        }else {
            Intent intent1 = new Intent(mContext, PictureBooksEndActivity.class);
            intent1.putExtra("bookId",bookId);
            intent1.putExtra("start",bookstart);
            intent1.putExtra("path",path);
            intent1.putExtra("type",true);
            mContext.startActivity(intent1);
            finish();
        }
    }

    private void showToast(final String msg)
    {
        // Empty or null messages are skipped without showing anything.
        if (!TextUtils.isEmpty(msg))
        {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }
    public void upload(){
        {
            // For each page queued in uploadMap, sends the local files/<pageId>.mp3 recording to
            // OSSUtils under the MD5 of userId_pageId, the same name as the remote key built in
            // addSQLData. A failure on one page is logged and the loop goes on. The record itself
            // is posted once afterwards. With an empty uploadMap nothing is sent and the activity
            // stays open.
            if (!uploadMap.isEmpty()) {
                for (Map.Entry<Integer,EvaluationDataEntity> entry : uploadMap.entrySet()) {
                    try {
                        String entity =entry.getValue().getPagerid();
                       String name = MD5Encoder.encode(userId+"_"+entity);

                      OSSUtils.shangchuantest(mContext, name+".mp3", files + "/" + entry.getValue().getPagerid()+ ".mp3",
                              bookId,
                              entry.getValue().getPagerid());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadReadBookRecord();
            }

        }

    }

    public void initYunzhisheng() {
        Log.e(TAG,"初始化云知声"    );
        // Recordings live in the app's own external files directory under
        // UKidSchool/PictureBooks/audio; mkdirs creates any missing parent folders.
        files = new File(BaseApplication.getApplication().getExternalFilesDir("")+"/UKidSchool/PictureBooks/audio/");//保存录音文件
        if (!files.exists()){
            files.mkdirs();
        }
        initOfflineSDK();

    }


    private void initOfflineSDK() {
        // Only writes a log line.
        Log.e(TAG,"云知声方法" );
    }

    /**
     * Toggles the evaluation session. With no session it checks the text, configures the SDK and
     * starts it with this activity as the callback. With a session open it asks the SDK to stop,
     * and the result then arrives in onStop. Empty text shows a toast and starts nothing.
     */
    private void start(String text) {
        Log.e(TAG,"语音测评方法    "+text);
        if (_oe == null) {

            Log.e(TAG,"     "+text);
            if (TextUtils.isEmpty(text)) {
                showToast("Empty Text!");
                return;
            }

            // start recording
            OralEvalSDKFactory.StartConfig startConfig = new OralEvalSDKFactory.StartConfig(text);

            // configuration evaluation parameters
            getCfg(startConfig);
            // start evaluation
            _oe = OralEvalSDKFactory.start(this, startConfig, this);

            // Makes sure a file named pageId + "2.mp3" and the opus file exist in files before
            // audio arrives; a failure to create them is only logged.
            File audioFile = new File(files, pageId+"2.mp3");
            // create if missing
            if (!audioFile.exists()) {
                try {
                    audioFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File opus = new File(files, opusName);
            // create if missing
            if (!opus.exists()) {
                try {
                    opus.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            _oe.stop();
        }
    }
    /**
     * MP3 output is requested, which matches the .mp3 file that onAudioData writes. The score is
     * adjusted by 1.9, no retry is made on connection failure, and the app key comes from
     * PrivateInfo.
     */
    private void getCfg(OralEvalSDKFactory.StartConfig startConfig) {
        startConfig.setMp3Audio(true);/**whether use mp3*/
        startConfig.setScoreAdjuest(1.9f);/**score adjust param*/

        startConfig.setReTry(false);/**need retry when fail to connect server*/
        startConfig.setAppKey(PrivateInfo.AppKey);
    }
    @Override
    public void onError(IOralEvalSDK oralEval, SDKError error, IOralEvalSDK.OfflineSDKError offlineError) {
        Log.i(TAG, "onError");
        oralEval.getLog();
        // SDK callbacks may come from another thread, so session state and views are changed on
        // the UI thread. The streams are closed so the next recording starts new files. The
        // countdown timer still fires later, but with _oe already null it only clears isRecordNow
        // and hides the countdown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _oe = null;/**Must release the _oe object when the onError callback fail*/
                Log.e("TAG", "Error:" + String.valueOf(error) + "\n. offline error:" + String.valueOf(offlineError));
                showToast("测评失败，请检查网络后重测"+error.httpErrorMessage);

                closeOcclusion();
                if (_pd != null) {
                    _pd.dismiss();
                    _pd = null;
                }
                if (audioFileOut != null) {
                    try {
                        audioFileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    audioFileOut = null;
                }
                if (opusFileOut != null) {
                    try {
                        opusFileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    opusFileOut = null;
                }
            }
        });
    }



    @Override
    public void onStart(IOralEvalSDK arg0, int arg1) {

    }
    @Override
    public void onStartOralEval() {
    }

    @Override
    public void onStop(IOralEvalSDK arg0, String rawText, boolean isFinal, String arg3, IOralEvalSDK.EndReason recorderStopReason) {
        // Marks the session as stopped so the auto-stop timer will not call start() again and open
        // a new session.
        isRecordNow = false;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                Log.e(TAG,"静音检测");
                isTriggerTesting = true;
                time.setVisibility(View.GONE);
            }
        });
        // The files are closed on the callback thread before the result is posted. The recording
        // is therefore complete on disk before evaluationAnimation lets playMp3 read it.
        if (audioFileOut != null) {
            try {
                audioFileOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            audioFileOut = null;
        }
        if (opusFileOut != null) {
            try {
                opusFileOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            opusFileOut = null;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _oe = null;/**Must release the _oe object when the onStop callback be triggered*/
                // rawText is the SDK's JSON result. Its score drives the stars: for example, a
                // score of 85 gives 3.
                YunZhiShengBean yunZhiShengBean = new Gson().fromJson(rawText, YunZhiShengBean.class);

                Log.e(TAG,rawText);

                evaluationAnimation(Double.valueOf(yunZhiShengBean.getScore()).intValue());



                File opusFile = new File(files, pageId+"1.mp3");

                if (_pd != null) {
                    _pd.dismiss();
                    _pd = null;
                }
            }
        });
    }

    @Override
    public void onAsyncResult(IOralEvalSDK oralEval, String rawText) {

    }

    @Override
    public void onAudioData(IOralEvalSDK oralEval, byte[] data, int offset, int length) {
        try {
            if (audioFileOut == null) {
                audioFileOut = new FileOutputStream(new File(files, pageId + ".mp3"));
                Log.e("TAG","");
            }
            audioFileOut.write(data, offset, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onOpusData(IOralEvalSDK oralEval, byte[] data, int offset, int length) {
        try {
            // Same pattern for the opus stream, which always goes to the single file named by
            // opusName.
            if (opusFileOut == null) {
                opusFileOut = new FileOutputStream(new File(files, opusName));
            }
            opusFileOut.write(data, offset, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        // Cancellation frees the session and closes both files, but does not score anything.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _oe = null;/**Must release the _oe object when the onCancel callback be triggered*/
                if (audioFileOut != null) {
                    try {
                        audioFileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    audioFileOut = null;
                }
                if (opusFileOut != null) {
                    try {
                        opusFileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    opusFileOut = null;
                }
            }
        });
    }

    @Override
    public void onVolume(IOralEvalSDK arg0, int arg1) {

    }

    /**
     * 获取音频时长
     */
    public int getRingDuring(String mUri){
        // Returns the media's duration in milliseconds from its metadata; the file must carry a
        // duration, since Integer.parseInt throws on a missing value.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(mUri);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return  Integer.parseInt(duration);
    }
    /**
     * Shows the star panel for the current page with start stars. With isTest it first plays the
     * child's recording when isPlay is on, and waits that long. It then lights the stars one per
     * second with a sound, and closes the overlay after the third step. Without isTest it sets the
     * images at once and plays no sound.
     */
    public void isSee(Boolean isShow,int start,Boolean isTest){
        mp3_start.setVisibility(View.VISIBLE);
        // Always points myMp3Path at the local recording for pageId, replacing the path the caller
        // may have set. playMp3 falls back to calculationMap when this file is absent.
        myMp3Path = files+"/"+pageId+".mp3";
        int pathtime;
        // The wait before the first star is the recording's length after a test, or the page
        // video's length otherwise, in milliseconds.
        if (isTest) {
            pathtime = (int) TurnUtils.getAudioFileVoiceTime(myMp3Path);
            Log.e(TAG, "评星 获取录音时长 用测评的 " + pathtime);
        }else {
            pathtime = getRingDuring(path + TemporaryUtil.list.get(currentPageIndex).getVideo());
            Log.e(TAG, "评星 获取录音时长 用视频的 " + pathtime);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three stars are reset to xing_hui_da first, so a page with fewer stars does
                // not keep images left from the page before.
                start1.setImageResource(R.drawable.xing_hui_da);
                start2.setImageResource(R.drawable.xing_hui_da);
                start3.setImageResource(R.drawable.xing_hui_da);
                switch (start) {
                    case 3:
                        if (isTest) {

                            playMp3(isPlay);
                            int pathtime3;
                            // Example: with playback on and a 3000 ms recording, the first star
                            // changes at 3 s, the second at 4 s and the third at 5 s, when the
                            // overlay closes. With playback off the sequence starts at once.
                            if (isPlay){
                                pathtime3 = pathtime;
                            }else {
                                pathtime3 = 0;
                            }
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            startPlay(3);
                                            start1.setImageResource(R.drawable.xing_liang_da);
                                        }
                                    });
                                    TimerTask timerTask2 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isSound){
                                                        startPlay(3);
                                                    }
                                                    start2.setImageResource(R.drawable.xing_liang_da);
                                                }
                                            });
                                            TimerTask timerTask3 = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (isSound){
                                                                startPlay(3);
                                                            }
                                                            start3.setImageResource(R.drawable.xing_liang_da);
                                                            closeOcclusion();
                                                            Log.e(TAG, "活动完毕，允许翻页  3");
                                                        }
                                                    });
                                                }
                                            };

                                            new Timer().schedule(timerTask3, 1000);
                                        }
                                    };
                                    new Timer().schedule(timerTask2, 1000);

                                }
                            };
                            new Timer().schedule(timerTask, pathtime3);



                        } else {
                            start1.setImageResource(R.drawable.xing_liang_da);
                            start2.setImageResource(R.drawable.xing_liang_da);
                            start3.setImageResource(R.drawable.xing_liang_da);
                        }
                        break;
                    case 2:

                        if (isTest) {

                            playMp3(isPlay);

                            int pathtime2;
                            if (isPlay){
                                pathtime2 = pathtime;
                            }else {
                                pathtime2 = 0;
                            }
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isSound) {
                                                startPlay(2);
                                            }else {

                                                startPlay(2);
                                            }
                                            start1.setImageResource(R.drawable.xing_liang_da);
                                        }
                                    });
                                    TimerTask timerTask2 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isSound){
                                                        startPlay(2);
                                                    }
                                                    start2.setImageResource(R.drawable.xing_liang_da);
                                                }
                                            });
                                            TimerTask timerTask3 = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            start3.setImageResource(R.drawable.xing_hui_da);
                                                            closeOcclusion();
                                                            Log.e(TAG, "活动完毕，允许翻页  2");
                                                        }
                                                    });
                                                }
                                            };

                                            new Timer().schedule(timerTask3, 1000);
                                        }
                                    };
                                    new Timer().schedule(timerTask2, 1000);

                                }
                            };
                            new Timer().schedule(timerTask, pathtime2);

                        } else {
                            start1.setImageResource(R.drawable.xing_liang_da);
                            start2.setImageResource(R.drawable.xing_liang_da);
                            start3.setImageResource(R.drawable.xing_hui_da);
                        }
                        break;
                    case 1:

                        if (isTest) {

                            playMp3(isPlay);

                            int pathtime1;
                            if (isPlay){
                                pathtime1 = pathtime;
                            }else {
                                pathtime1 = 0;
                            }
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isSound) {
                                                startPlay(1);
                                            }else {

                                                startPlay(1);
                                            }
                                            start1.setImageResource(R.drawable.xing_liang_da);
                                        }
                                    });
                                    TimerTask timerTask2 = new TimerTask() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    start2.setImageResource(R.drawable.xing_hui_da);
                                                }
                                            });
                                            TimerTask timerTask3 = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            start3.setImageResource(R.drawable.xing_hui_da);
                                                            closeOcclusion();
                                                            Log.e(TAG, "活动完毕，允许翻页  1");
                                                        }
                                                    });
                                                }
                                            };

                                            new Timer().schedule(timerTask3, 1000);
                                        }
                                    };

                                    new Timer().schedule(timerTask2, 1000);
                                }
                            };
                            new Timer().schedule(timerTask, pathtime1);
                        } else {
                            start1.setImageResource(R.drawable.xing_liang_da);
                            start2.setImageResource(R.drawable.xing_hui_da);
                            start3.setImageResource(R.drawable.xing_hui_da);
                        }
                        break;
                    case 0:

                        // Zero stars plays its sound only after a fresh test, and then closes the
                        // overlay right away because nothing needs animating.
                        if (!isSound) {
                            if (isTest) {
                                startPlay (0);
                            }


                        }
                        start1.setImageResource(R.drawable.xing_hui_da);
                        start2.setImageResource(R.drawable.xing_hui_da);
                        start3.setImageResource(R.drawable.xing_hui_da);
                        closeOcclusion();

                        break;
                }
            }
        });
    }

    /**
     * 开启评星音效
     * */
    public void startPlay(int start){

        MediaPlayer mediaPlayer = null;
        if (isSound){
            mediaPlayer = MediaPlayer.create(TurnViewPagerActivity.this, R.raw.get_star_sound3);
            Log.e(TAG, "评星音效   1");
        }else {
            switch (start){
                case 0:
                    mediaPlayer = MediaPlayer.create(TurnViewPagerActivity.this, R.raw.start0);
                    Log.e(TAG, "评星音效   2");
                    break;
                case 1:
                    mediaPlayer = MediaPlayer.create(TurnViewPagerActivity.this, R.raw.mp3_start1);
                    Log.e(TAG, "评星音效   3");
                    break;
                case 2:
                    mediaPlayer = MediaPlayer.create(TurnViewPagerActivity.this, R.raw.mp3_start2);
                    Log.e(TAG, "评星音效   4");
                    break;
                case 3:
                    mediaPlayer = MediaPlayer.create(TurnViewPagerActivity.this, R.raw.mp3_start3);
                    Log.e(TAG, "评星音效   5");
                    break;

            }
        }
        finalMediaPlayer = mediaPlayer;
        finalMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        finalMediaPlayer.start();
                    }
                }
        );


    }

    public void evaluationAnimation(int score){
        this.score = score;
        // Thresholds: 70 and above gives 3 stars, 40 to 69 gives 2, 20 to 39 gives 1, and below 20
        // gives 0. For example, 69 gives 2 and 19 gives 0.
        int star = score>=70?3:score>=40?2:score>=20?1:0;
        myStart = star;
        isSee( true, myStart,true);
        startmap.put(pageId,myStart);
        // The star animation is started before the result is stored. Storing puts the page in
        // startmap, calculationMap, uploadMap and ossmap, so back and the over-flip check both see
        // the new result.
        addSQLData(files + "/" + pageId+".mp3");

    }

    /**
     * Stores the new recording's result and queues it for upload. The version is one more than
     * pageversion, which QueryEvaluationData and contrast have already set to the newer of the
     * local and server versions. Example: local version 2 and server version 3 give this recording
     * version 4.
     */
    public void addSQLData(String file){
        // 本地数据库增加数据
        if (!isRecord) {
            int temp = ++pageversion;
            sql.addData("AchievementSurface", userId, bookId, pageId, file, myStart, temp, new Double(score).intValue());  // 音频文件 等级 版本

            // Only the first save of a page sets myMp3Path here; later saves leave the path that
            // isSee set.
            myMp3Path = file;
            isRecord = true;
        }else {
            int temp = ++pageversion;
            sql.modifyData("AchievementSurface",userId,  bookId,  pageId,  file,  myStart,temp, new Double(score).intValue());


        }
        EvaluationDataEntity data = new EvaluationDataEntity();
        data.setUserId(userId);
        data.setResourcesid(bookId);
        data.setPagerid(pageId);
        try {
            // The entry carries the remote audio key rather than the local file, because it
            // becomes the audioFile of the upload body.
            data.setAudio("audio/PictureBooks/"+bookId+"/"+pageId +"/"+MD5Encoder.encode(userId+"_"+pageId)+".mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.setGrade(myStart);
        data.setGradesize(pageversion);
        data.setScore(new Double(score).intValue());
        calculationMap.put(currentPageIndex,data);
        uploadMap.put(currentPageIndex,data);


        ossmap.put(pageId, files + "/" + pageId+".mp3");
    }

    /**
     * Loads the stored result for a page and shows its stars without sound. A local row is
     * compared with the server copy through contrast, so a server version that is not older
     * replaces it. Without a row the page state is reset, and server data alone can still supply
     * stars. If the lookup throws, the error is logged and the previous page's fields are left as
     * they were.
     */
    public void QueryEvaluationData(String pageId){
        Log.e(TAG,"查数据"+pageId);
        try {
            EvaluationDataEntity data = sql.inquireData(userId, pageId);
            if (data != null) {
                Log.e(TAG,"查到的数据"+data.toString());
                // Example: a local row at version 2 against a server version of 3 ends with the
                // server's star, score and audio shown; at version 4 the local values stay and the
                // page is added to ossmap.
                pageversion = data.getGradesize();
                score = data.getScore();
                myMp3Path = data.getAudio();
                myStart = data.getGrade();
                isRecord = true;

                contrast(); // 本地有数据   主要是有跟服务器进行对比  有数据用本地数据，没数据用服务器数据
                isSee(true, myStart,false);
                Log.e(TAG,"执行到这里了");
                startmap.put(pageId,myStart);
            } else {
                isRecord = false;
                pageversion = 0;
                myMp3Path = null;
                // Hides the star panel for pages with no local result; contrast below may show it
                // again from server data.
                mp3_start.setVisibility(View.INVISIBLE);
                Log.e(TAG,"没有这条句子的记录");
                if(grtUserBookDataEntity!=null)
                    if (grtUserBookDataEntity.getData().getUpages()!=null){
                    Log.e(TAG,"没有这条句子的记录,但是服务器有数据，用服务器的数据");
                    contrast();
                    }
            }
        }catch (JSONException e) {
            Log.e(TAG,"查数据出问题1"+e.toString());

            e.printStackTrace();
        }catch (Exception e){
            Log.e(TAG,"查数据出问题2"+e.toString());
            e.printStackTrace();

        }
    }
    /**
     * Compares the current page's state with the server copy of the same page. A server version
     * equal to or above pageversion replaces the version, score, audio and stars and shows them. A
     * lower one, or having no server record or page list at all, marks the local recording as
     * newer by adding it to ossmap.
     */
    public void contrast(){
        // 跟服务器中的数据对比

        if(grtUserBookDataEntity!=null) {
            // 该句子的分数
            List<GrtUserBookDataEntity.PageBean> pageBeans = grtUserBookDataEntity.getData().getUpages();
            if (pageBeans!=null){
            for (int i = 0; i < pageBeans.size(); i++) {
                if (grtUserBookDataEntity.getData().getUpages().get(i).getPageId().equals(pageId)) {

                    if (grtUserBookDataEntity.getData().getUpages().get(i).getVersion() >= pageversion) {
                        Log.e(TAG, "句子信息服务器是最新的");
                        pageversion = grtUserBookDataEntity.getData().getUpages().get(i).getVersion();
                        score = grtUserBookDataEntity.getData().getUpages().get(i).getScore();
                        myMp3Path = grtUserBookDataEntity.getData().getUpages().get(i).getAudioFile();
                        myStart = new Double(grtUserBookDataEntity.getData().getUpages().get(i).getStar()).intValue();
                        // 显示分数评星
                        isSee(true, myStart, false);
                        startmap.put(pageId, myStart);

                    } else {
                        Log.e(TAG, "句子信息本地是最新的");
                        ossmap.put(pageId, files + "/" + pageId + ".mp3");
                        Log.e(TAG, "增加ossmap       本地版本号      " + pageversion+ "      服务器版本号      " + grtUserBookDataEntity.getData().getUpages().get(i).getVersion());
                        Log.e(TAG, "增加ossmap 服务器有数据1    本地的数据比服务器新");
                    }

                }
            }
            }else {
                Log.e(TAG, "句子信息本地是最新的");
                ossmap.put(pageId, files + "/" + pageId + ".mp3");
                Log.e(TAG, "增加ossmap 服务器有数据2    本地的数据比服务器新");
            }
        }else {  // 服务器没有句子数据
            ossmap.put(pageId, files + "/" + pageId+".mp3");
            Log.e(TAG, "增加ossmap 服务器没数据    本地的数据比服务器新");
        }

    }

    /**
     * Recomputes the book totals over calculationMap and builds the page list from uploadMap only,
     * so unchanged pages count toward the totals without being sent. Example: three pages with
     * stars 3, 2, 1 and versions 2, 1, 1 give bookTestGrade 6 and bookTestSize 4.
     */
    public void setpageInformation(){
        List<UploadEntity.pageBean> pages = new ArrayList<>();
            // 计算本标作品总评星
            if (!calculationMap.isEmpty()) {
                bookTestGrade = 0;
                bookTestSize =0;
                Log.e(TAG,"总评星  共有"+ calculationMap.size()+"页数据");
                for (Map.Entry<Integer,EvaluationDataEntity> entry : calculationMap.entrySet()) {
                    Log.e(TAG,"添加一页本地数据  计算评星"+ bookTestGrade+"      "+entry.getValue().getGrade()+"      "+entry.getValue().getPagerid());
                    bookTestGrade += entry.getValue().getGrade();
                    Log.e(TAG,"添加一页本地数据  测评次数"+ bookTestSize+"      "+entry.getValue().getGradesize());

                    bookTestSize = bookTestSize+entry.getValue().getGradesize();
                }


                // 需要提交的
                for (Map.Entry<Integer,EvaluationDataEntity> entry : uploadMap.entrySet()) {
                    UploadEntity.pageBean page = new UploadEntity.pageBean();
                    page.setPageId(entry.getValue().getPagerid());
                    page.setAudioFile(entry.getValue().getAudio());
                    page.setStar(entry.getValue().getGrade());
                    page.setScore(entry.getValue().getScore());
                    page.setVersion(entry.getValue().getGradesize());
                    pages.add(page);
                }
                uploadEntity.setUpages(pages);

            } else {
                Log.e(TAG,"没有最新的测评");
            }

    }
    public void setbookInformation(){
        UploadEntity.uBookBean uBook = new UploadEntity.uBookBean();
        // The cast to double keeps the fraction: 6 stars over 4 pages gives 1.5 rather than 1.
        bookstart = (double) bookTestGrade /maXPage;
        uBook.setBookId(bookId);
        uBook.setStar(bookstart);
        uBook.setVersion(bookTestSize);
        uploadEntity.setUbook(uBook);
    }
    /**
     * Fills the page list and book summary, posts them as JSON on an IO thread and handles the
     * reply on the main thread. A network error shows a toast and closes the activity. A non-zero
     * error code shows the server's message and stays open.
     */
    public void uploadReadBookRecord(){

        setpageInformation();
        setbookInformation();
        Log.e(TAG,"每一页的测评数据"+ uploadEntity.toString());
        Log.e(TAG,"我的版本号"+ uploadEntity.getUbook().toString());
        Gson gson = new Gson();
        String body = gson.toJson(uploadEntity);

        RequestBody requestUpdate = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),body);

        RetrofitClient.getInstance(PiceureBooksRecordKeepAPI.class, RetrofitClient.appUrl)
                .userpicturebook("application/json; charset=UTF-8", requestUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecordKeepEntity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        showToast("网络超时，跟读记录上传失败");
                        finish();
                        Log.e(TAG,e.toString());

                    }

                    @Override
                    public void onNext(RecordKeepEntity entity) {
                        MainUtils.setLog(entity.toString());

                        Log.e("PiceureBooksGetDataAPI:", entity.toString()+String.valueOf(isHalfwayBack));

                        if (entity.getErrorCode().equals("0")) {
                            // After a normal submit the share dialog opens. Its button goes to the
                            // end screen only when every page has stars, and it closes the
                            // activity either way. After the save prompt on back it simply closes.
                            if (isHalfwayBack){
                                dialog = DialogUtil.showDoubleButtonDialog(mContext, "温馨提示", "作品提交成功,快去分享吧！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Log.e(TAG,"共有"+ startmap.size()+"页数据");
                                        Log.e(TAG,"共有"+ maXPage+"页");
                                        if (startmap.size()==maXPage) {
                                            toPictureBooksEndActivity();
                                            dialog.cancel();
                                        }
                                        finish();

                                    }
                                });
                            }else {
                                finish();
                            }
                        }else {
                            showToast(entity.getMessage());
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In follow-reading with unsaved results, back opens the save prompt instead.
        // super.onKeyDown is not called here, so the default back handling does not run and the
        // activity stays open behind the dialog.
        if ((keyCode==KeyEvent.KEYCODE_BACK&&!ossmap.isEmpty()&&type == 1))
        {
            dialog = DialogUtil.showSingleButtonDialog(mContext, "温馨提示", "保存本次跟读记录", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHalfwayBack = false;
                    dialog.cancel();
                    upload();
                }
            });
            dialog.show();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }


    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open end dialog so that its window is not left attached to the
        // destroyed activity.
        if (endDialog!=null){
            endDialog.dismiss();
        }
        super.onDestroy();
    }

    public void closeOcclusion(){
        occlusion.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The layout height is known only after layout, so the frame is resized whenever the
        // window gains or loses focus.
        setLayoutData();

    }
    public void setLayoutData(){
        int height = all_layout.getHeight();
        // Keeps the frame at a 1.68 width-to-height ratio, centered. For example, a height of 1000
        // px gives a width of 1680 px.
        int width = (int) (height * 1.68);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        all_layout.setLayoutParams(layoutParams);

    }
    protected void hideBottomUIMenu(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Hides the navigation bar in immersive mode, asks for seamless rotation, and makes the
        // status bar translucent through StatusBarUtil.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
        _window.setAttributes(params);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.rotationAnimation=WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
        getWindow().setAttributes(lp);
        //沉浸式
        StatusBarUtil.setActivityTranslucent(TurnViewPagerActivity.this);
    }
}
