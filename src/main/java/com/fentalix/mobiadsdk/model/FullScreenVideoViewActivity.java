/*
 * Plays a locally cached full-screen video ad, shows a countdown with a skip option, and then
 * shows an end page with the ad's icon, title and action button. onCreate reads the Ad from the
 * intent and asks for storage permission, then calls playVideo. playVideo attaches the player
 * listeners, starts playback and binds the banner. A ProgressTimer polls the VideoView to update
 * the countdown, and either completion or a skip leads to showEndPage. Clicks on the banner or the
 * end button go to clickJump, which either downloads and installs an APK or opens a web page;
 * download status comes back through the handler.
 */
package com.fentalix.mobiadsdk.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import java.io.File;
import java.io.IOException;

import app.ads.sdk.model.AdReport;
import adlib.core.internal.ad.download.ApkDownloader;
import adsdk.core.internal.util.ProgressTimer;
import adsdk.core.internal.util.ScreenUtils;
import app.ads.sdk.util.AdSessionManager;
import neosdk.core.internal.util.Logger;

public class FullScreenVideoViewActivity extends Activity implements View.OnClickListener {

    /**
     * True while sound is on; changeVolume flips it together with leftVolume and rightVolume.
     */
    public boolean volume = true;
    public float leftVolume = 0.5F; //左音量
    public float rightVolume = 0.5F; //右音量
    public Ad ad;
    public String videoPath;
    /**
     * Playback position in milliseconds, refreshed by each timer tick and by onPause, and used by
     * onResume to seek back.
     */
    public int currentPosition;
    public VideoView videoView;
    public ImageView closeImg;
    public ImageView iconImage;
    public TextView titleText;
    public TextView describeText;
    public TextView downloadText;
    public ImageView bgImage;

    public RelativeLayout endLayout;
    public TextView goText;
    public TextView endTitleText;
    public TextView endDescribeText;
    /**
     * Total video length in milliseconds from the prepared MediaPlayer; stays 0 until onPrepared
     * runs.
     */
    public int duration;

    public ProgressTimer progressTimer;
    /**
     * Player handed over in onPrepared; null until then, so changeVolume does nothing before
     * playback is ready.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set once the end page is shown; it stops onPrepared, onResume and changeVolume from
     * restarting or altering playback.
     */
    public boolean isEndPage = false;

    public ImageView volumeImg;
    public ImageView endIconImage;
    public TextView timeText;
    public FrameLayout contentLayout;
    public ApkDownloader downloader;
    /**
     * Becomes true on the first download click so later clicks try to install instead of starting
     * a second download; MSG_FAILED resets it so a click can retry.
     */
    public boolean downloadTouch = false;
    /**
     * Ensures the click report (code 4) goes out only once per activity, however many clicks
     * follow.
     */
    public boolean isReportClick = false;


    /**
     * 用于更新apk下载进度的handler.message
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {

            // The handler is built on the thread that creates the activity, so these label updates
            // run there; each case writes the same text to the banner button and the end-page
            // button so they stay in step.
            switch (msg.what) {
                //准备安装
                case ApkDownloader.MSG_READY:
                    // Updates are skipped when no download was started from this activity.
                    if (downloader != null) {
                        downloadText.setText("安装");
                        goText.setText("安装");
                    }
                    break;
                //需要开启安装未知来源应用权限
                case ApkDownloader.MSG_NEED_PERMISSION:
                    // The dialog's button opens the system screen for allowing installs from
                    // unknown sources for this app's own package.
                    new AlertDialog.Builder(FullScreenVideoViewActivity.this).setTitle("安装应用需要打开安装未知来源应用权限，请去设置中开启权限").setPositiveButton("去设置", new DialogInterface.OnClickListener() {// 设置对话框的按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pkgName = AdSessionManager.getPackageName(MobiAdSdkInside.aContext);
                            Uri packageURI = Uri.parse("package:" + pkgName);
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            startActivity(intent);
                        }
                    }).create().show();
                    break;
                case ApkDownloader.MSG_FAILED:
                    //下载失败
                    downloadTouch = false;
                    if (downloader != null) {
                        downloadText.setText("下载失败");
                        goText.setText("下载失败");
                    }
                    break;
                case ApkDownloader.MSG_PROGRESS:
                    //正在下载
                    if (downloader != null) {
                        // arg2 divided by arg1 gives the fraction; for example arg1 = 2000 and
                        // arg2 = 500 give 0.25, shown as 25%.
                        double fraction = (msg.arg2 / (double) (msg.arg1));
                        int percent = ((int) (fraction * 100));
                        downloadText.setText(percent + "%");
                        goText.setText(percent + "%");
                    }
                    break;
                case ApkDownloader.MSG_STARTED:
                    //开始下载
                    if (downloader != null) {
                        downloadText.setText("开始下载");
                        goText.setText("开始下载");
                    }
                    break;
            }
            // Returning false does not mark the message consumed, so the handler's own
            // handleMessage also runs.
            return false;
        }
    });


    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Ad arrives serialized under the key "ad" inside the bundle extra "bundle".
        Bundle bd = getIntent().getBundleExtra("bundle");
        if (bd != null) {
            ad = (Ad) bd.getSerializable("ad");

            videoPath = ad.getLocalCachePath();
            // With no cached file there is nothing to play, so report code 9 is sent, the SDK
            // error callback fires and the activity closes before any view is set up.
            if (TextUtils.isEmpty(videoPath)) {
                Logger.error("视频播放异常");
                new AdReport(ad, 9).send();
                MobiAdSdkInside.getMobiAdSdkInside().onFullScreenVideoError("视频播放异常:获取路径为空");
                finish();
                return;
            }
        }
        MobiAdSdkHelper.updateAdShowTime(ad.getId()); //更新展示时间
        MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(ad);

        // Orientation follows the SDK-wide setting; any value other than VERTICAL gives landscape.
        if (MobiAdSdkInside.orientation == AdConfig.VERTICAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_fullscreen_video_view);
        // Report code 3 is sent before the permission check, so it goes out even if playback never
        // starts.
        new AdReport(ad, 3).send();
        videoView = findViewById(R.id.video_view);
        videoView.setOnClickListener(this);
        closeImg = findViewById(R.id.mobi_iv_close);
        closeImg.setOnClickListener(this);
        volumeImg = findViewById(R.id.mobi_iv_voice);
        volumeImg.setOnClickListener(this);
        timeText = findViewById(R.id.mobi_tv_time);
        timeText.setOnClickListener(this);
        contentLayout = findViewById(R.id.mobi_fl_banner);
        contentLayout.setOnClickListener(this);
        iconImage = findViewById(R.id.mobi_iv_icon);
        titleText = findViewById(R.id.mobi_tv_title);
        describeText = findViewById(R.id.mobi_tv_scribe);
        downloadText = findViewById(R.id.mobi_tv_down);
        bgImage = findViewById(R.id.mobi_iv_bg);
        endLayout = findViewById(R.id.rl_skip_view);
        endIconImage = findViewById(R.id.skip_iv_icon);
        endTitleText = findViewById(R.id.skip_tv_title);
        endDescribeText = findViewById(R.id.skip_tv_detail);
        goText = findViewById(R.id.skip_btn_start);
        goText.setOnClickListener(this);
        // 动态请求授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult, which starts playback on
            // grant or closes the activity on refusal; when the permission is already held,
            // playback starts at once.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            playVideo();
        }
    }

    /**
     * 创建定时器
     */
    public final void createProgressTimer() {
        // The callback ignores its own countdown value and reads the position from the VideoView,
        // so the display follows real playback even after seeks or pauses.
        progressTimer = new ProgressTimer(0, 10001, new ProgressTimer.Callback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(int millisUntilFinished) {
                currentPosition = videoView.getCurrentPosition();
                // With duration 15000 and position 3200, 11 seconds remain and toSeconds(3200) is
                // 3, so the label reads "11s"; at position 6000 it becomes "9s/跳过", and that
                // suffix is what lets jumpVideo act.
                int timeProgress = toSeconds(duration - currentPosition); //剩余时间
                if (timeProgress > 0) {
                    closeImg.setVisibility(View.GONE);
                    timeText.setVisibility(View.VISIBLE);
                    //小于5就不显示了 不显示跳过文字
                    if (toSeconds(currentPosition) < 5) {
                        timeText.setText(String.valueOf(timeProgress) + "s");
                    } else {
                        timeText.setText(String.valueOf(timeProgress) + "s/跳过");
                    }

                } else {
                    // Under one second left, the countdown hides and the close icon appears.
                    timeText.setVisibility(View.GONE);
                    closeImg.setVisibility(View.VISIBLE);
                }
            }
        });
        progressTimer.start();
    }

    /**
     * Converts to whole seconds by integer division; the guard also maps negative values, such as
     * a position past the duration, to 0 instead of, for example, -1 for -1500.
     */
    public final int toSeconds(int time) {
        if (time < 1000) {
            return 0;
        }
        return time / 1000;
    }

    /**
     * 绑定view数据
     */
    public final void bindAdViews() {
        // Icon, title and description fill the bottom banner; the same data is copied to the end
        // page below.
        MyImageLoader.getInstance().display(ad.getIocUrl(), iconImage, true, null);
        titleText.setText(ad.getAdtitile());
        describeText.setText(ad.getAddescribe());
        String adclickType = ad.getAdclickType();
        // Click type "1" labels the button for download and "2" for details; any other type hides
        // it while keeping its space in the layout.
        if ("1".equals(adclickType)) {
            downloadText.setText("下载");
        } else if ("2".equals(adclickType)) {
            downloadText.setText("查看详情");
        } else {
            downloadText.setVisibility(View.INVISIBLE);
        }

        // 显示底部条
        contentLayout.setVisibility(View.VISIBLE);
        // The banner slides from an offset given by ScreenUtils to its resting place over 1.5
        // seconds.
        Animation translateAnimation = new TranslateAnimation(0, 0, ScreenUtils.getSlideOffset(this), 0);
        translateAnimation.setDuration(1500);
        contentLayout.setAnimation(translateAnimation);
        translateAnimation.startNow();

        MyImageLoader.getInstance().display(ad.getIocUrl(), endIconImage, true, null);
        endTitleText.setText(ad.getAdtitile());
        endDescribeText.setText(ad.getAddescribe());
        if ("1".equals(adclickType)) {
            goText.setText("下载");
        } else if ("2".equals(adclickType)) {
            goText.setText("查看详情");
        } else {
            goText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 切换音量大小
     */
    public final void changeVolume() {
        // Ignored before the player is prepared and after the end page is shown.
        if (mediaPlayer != null && !isEndPage) {
            if (volume) {
                volume = false;
                leftVolume = 0;
                rightVolume = 0;
                volumeImg.setImageResource(R.mipmap.voice_close);
            } else {
                volume = true;
                leftVolume = 0.5F;
                rightVolume = 0.5F;
                volumeImg.setImageResource(R.mipmap.voice_open);
            }
            // Muting sets both channels to 0; unmuting restores 0.5, not full volume.
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * 跳过视频
     */
    public final void jumpVideo() {
        String skipText = String.valueOf(timeText.getText());
        // Skipping works only when the countdown label carries the skip suffix, which onTick adds
        // after five seconds of playback.
        if (skipText != null && skipText.contains("跳过")) {
            videoView.pause();
            showEndPage();

            // A skip notifies the SDK but sends no AdReport here.
            MobiAdSdkInside.getMobiAdSdkInside().onFullScreenSkippedVideo();
        }
    }

    /**
     * 播放完毕显示尾页页面
     */
    public final void showEndPage() {
        // The flag is set first so that a late onPrepared returns early instead of restarting the
        // timer.
        isEndPage = true;
        if (progressTimer != null) {
            progressTimer.stop();
        }
        // A frame taken from the local file fills the background behind the end layout while the
        // video view is hidden.
        bgImage.setImageBitmap(extractFirstFrame(videoPath));
        videoView.setVisibility(View.INVISIBLE);
        endLayout.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        closeImg.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 播放视频
     */
    public final void playVideo() {
        // Listeners are attached before start so that preparation, completion and errors are all
        // caught.
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the end page is up, a new preparation neither restarts the timer nor
                // reports a show.
                if (isEndPage) {
                    return;
                }
                mediaPlayer = mp;
                duration = mp.getDuration(); //获取视频总时长
                // A timer is built only when none exists; onPause clears it, so a later
                // preparation builds a new one.
                if (progressTimer == null) {
                    createProgressTimer();
                }
                mediaPlayer.setVolume(leftVolume, rightVolume); //设置音量
                MobiAdSdkInside.getMobiAdSdkInside().onFullScreenVideoShow();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion sends report code 8, then switches to the end page and notifies the
                // SDK.
                new AdReport(ad, 8).send();

                showEndPage(); //显示尾页页面
                MobiAdSdkInside.getMobiAdSdkInside().onFullScreenVideoComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                // The ad's id is recorded as failed and report 9 is sent; returning true marks the
                // error as handled, so the completion listener is not called.
                MobiAdSdkHelper.addFailAd(ad.getId());
                new AdReport(ad, 9).send();

                MobiAdSdkInside.getMobiAdSdkInside().onFullScreenVideoError("视频播放异常");
                finish();
                return true;
            }
        });
        // start may come before preparation ends; the VideoView begins playing once it is ready.
        videoView.start();
        // 绑定广告view数据
        bindAdViews();

        // Report code 7 is sent after binding, on every call to playVideo.
        new AdReport(ad, 7).send();
    }

    /**
     * 页面点击
     */
    @Override
    public void onClick(View view) {
        // Taps on the video itself do nothing; the banner and the end-page button share clickJump,
        // and the countdown label tries to skip.
        int id = view.getId();
        if (id == R.id.mobi_iv_close) {
            // Close sends report 6 and finishes; onDestroy then sends its own report and close
            // callback.
            new AdReport(ad, 6).send();
            finish();
        } else if (id == R.id.mobi_iv_voice) {
            changeVolume();
        } else if (id != R.id.video_view) {
            if (id == R.id.mobi_fl_banner) {
                clickJump();
            } else if (id == R.id.skip_btn_start) {
                clickJump();
            } else if (id == R.id.mobi_tv_time) {
                jumpVideo();
            }
        }
    }

    public final void clickJump() {
        if (!isReportClick) {
            isReportClick = true;

            new AdReport(ad, 4).send();
        }

        String adclickType = ad.getAdclickType();
        if ("1".equals(adclickType)) {
            // The first click on a download ad starts the APK download, and its status comes back
            // as handler messages.
            if (!downloadTouch) {
                downloadTouch = true;
                downloader = new ApkDownloader();
                downloader.start(ad.getAddownUrl(), handler, MobiAdSdkInside.showFullScreenActivity);
            } else {
                // Later clicks install only once MSG_READY has set the label to "安装"; while
                // downloading, they only notify the listener.
                if ("安装".equals(downloadText.getText().toString())) {
                    if (downloader != null) {
                        // The installer takes the path held in ApkDownloader.filePath.
                        File file = new File(ApkDownloader.filePath);
                        downloader.install(MobiAdSdkInside.showFullScreenActivity, file);
                    }
                }
            }
        } else if ("2".equals(adclickType)) {
            openWebPage(ad.getAdreturnUrl());
        }

        // The SDK hears about every click, whatever the click type and whether a report was sent.
        MobiAdSdkInside.getMobiAdSdkInside().onFullScreenVideoClick();

    }

    public final void openWebPage(String url) {
        Logger.info("跳转H5页面：path=" + url);
        // An empty or null URL is only logged, and no page opens.
        if (!TextUtils.isEmpty(url)) {
            //自定义WebView
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }

    /**
     * Returns a frame that the retriever picks from the file at url; release runs before
     * returning, and its IOException is caught and printed.
     */
    public static Bitmap extractFirstFrame(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(url);
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { //横竖屏切换
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing resumes once the end page is shown; otherwise playback continues from the
        // position saved in onPause, or from 0 on the first start.
        if (!isEndPage) {
            //seekTo()方法可以达到断点续播效果
            videoView.seekTo(currentPosition);
            videoView.start();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped and dropped so that no ticks run while paused.
        if (progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
        }
        // The position is saved before pausing so onResume can seek back to it.
        currentPosition = videoView.getCurrentPosition();
        videoView.pause();

    }

    /**
     * 权限申请结果返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as for an interrupted request, counts as refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    playVideo();
                } else {
                    Toast.makeText(getApplicationContext(), "拒绝权限", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so the user leaves through the close icon rather than back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 沉浸式状态栏
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied each time focus returns, since the system bars can reappear
        // after dialogs or other windows.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    @Override
    public void onDestroy() {
        // Report code 5 and the close callback go out on every destruction, including after a
        // playback error or a refused permission.
        new AdReport(ad, 5).send();

        MobiAdSdkInside.getMobiAdSdkInside().onFullScreenVideoClose();
        if (videoView != null) {
            // Suspending releases the VideoView's player; the timer is stopped and any running
            // download is cancelled as the activity ends.
            videoView.suspend();
        }
        if (progressTimer != null) {
            progressTimer.stop();
        }
        iconImage = null;

        if (downloader != null) {
            downloader.cancel();
        }
        super.onDestroy();

    }

}
