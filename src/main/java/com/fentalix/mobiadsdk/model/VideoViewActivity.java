/*
 * Plays an ad's cached video with a countdown, then the reward and a close button. onCreate reads
 * the Ad from the intent, builds the layout in code and calls playVideo, whose prepared,
 * completion and error listeners drive what follows. The prepared and isComplete flags and
 * currentPosition are shared with onPause and onResume, so playback picks up where it stopped and
 * leaves the finished state alone. The countdown Runnable reposts itself on the main-thread
 * handler, so every path that stops or restarts it first calls removeCallbacks.
 */
package com.fentalix.mobiadsdk.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import app.ads.sdk.model.AdReport;
import neosdk.core.internal.util.Logger;

/**
 * Reward video player: plays the cached video of the ad in the "bundle" extra with a countdown and
 * a bar for the ad (icon, title, action). The reward is given when the video ends; only then can it
 * be closed. Closing calls MobiAdSdkInside.onRewardVideoClose(), which frees the next show.
 */
public class VideoViewActivity extends Activity {

    /**
     * Null only when onCreate finishes early; every later use dereferences it without a check.
     */
    public Ad ad;
    public String videoPath;
    /**
     * Milliseconds saved by onPause and sought back to in onResume; 0 on the first resume, so
     * playback starts from the beginning.
     */
    public int currentPosition;
    public VideoView videoView;
    public TextView timeText;
    public TextView closeText;
    public LinearLayout barLayout;
    public ImageView iconImage;
    public TextView titleText;
    public TextView actionText;
    /**
     * Set on the first onPrepared, so onRewardVideoShow fires once and onResume restarts the
     * countdown only when the duration is known.
     */
    public boolean prepared = false;
    /**
     * Set by the completion listener; afterwards onPause, onResume and a late onPrepared leave the
     * video and the countdown alone.
     */
    public boolean isComplete = false;
    /**
     * Sends the click report on the first click only; every click still notifies the SDK and opens
     * the ad.
     */
    public boolean isReportClick = false;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the seconds left once a second while the video plays.
     */
    public final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Whole seconds left, truncated: duration 15000 ms at position 3400 ms gives 11600 /
            // 1000 = 11. VideoView reports -1 before it can play, so the clamp keeps the label at
            // 0s rather than a negative number.
            int left = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
            timeText.setText(Math.max(left, 0) + "s");
            // Reschedules itself each second until onPause, completion, onDestroy or a restart
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getIntent().getBundleExtra("bundle");
        if (bd != null) {
            ad = (Ad) bd.getSerializable("ad");
        }
        // Without an ad or its cache path there is nothing to play. The method reports, notifies
        // and finishes before any view exists, so videoView stays null and onDestroy skips its
        // report.
        videoPath = ad == null ? null : ad.getLocalCachePath();
        if (TextUtils.isEmpty(videoPath)) {
            Logger.i("激励视频播放异常");
            new AdReport(ad, 9).report();
            MobiAdSdkInside.getMobiAdSdkInside().onVideoError("视频播放异常:获取路径为空");
            finish();
            return;
        }
        MobiAdSdkHelper.updateAdShowTime(ad.getId());
        MobiAdSdkHelper.getMobiAdSdkHelp().printAdInfo(ad);

        // Any orientation setting other than VERTICAL gives landscape.
        if (MobiAdSdkInside.orientation == AdConfig.VERTICAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The views must exist before playVideo, which sets listeners on videoView and later
        // changes timeText and closeText.
        setContentView(buildViews());
        new AdReport(ad, 3).report();
        playVideo();
    }

    /**
     * Lays out a black FrameLayout with the full-size video, the countdown at the top end, a
     * hidden close button in the same corner and the ad bar at the bottom. Sizes are dp times
     * density: at density 3 the 12 dp margin is 36 px.
     */
    public final View buildViews() {
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (12 * density);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        timeText = new TextView(this);
        timeText.setTextColor(Color.WHITE);
        timeText.setBackgroundColor(0x80000000);
        timeText.setPadding(margin / 2, margin / 4, margin / 2, margin / 4);
        FrameLayout.LayoutParams topEnd = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        topEnd.setMargins(margin, margin, margin, margin);
        root.addView(timeText, topEnd);

        closeText = new TextView(this);
        closeText.setText("×");
        closeText.setTextSize(20);
        closeText.setGravity(Gravity.CENTER);
        closeText.setTextColor(Color.WHITE);
        closeText.setBackgroundColor(0x80000000);
        closeText.setVisibility(View.GONE);
        // The close square sits in the timer's corner; completion hides the timer as it shows this
        // button, so the two never overlap.
        int size = (int) (32 * density);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        closeParams.setMargins(margin, margin, margin, margin);
        root.addView(closeText, closeParams);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is GONE until the completion listener shows it, so a close here
                // always comes after the reward.
                new AdReport(ad, 6).report();
                finish();
            }
        });

        barLayout = new LinearLayout(this);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);
        barLayout.setGravity(Gravity.CENTER_VERTICAL);
        barLayout.setBackgroundColor(Color.WHITE);
        barLayout.setPadding(margin, margin, margin, margin);
        iconImage = new ImageView(this);
        barLayout.addView(iconImage, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        titleText = new TextView(this);
        titleText.setTextColor(Color.BLACK);
        titleText.setPadding(margin, 0, margin, 0);
        titleText.setText(ad.getAdtitile());
        // Width 0 with weight 1 gives the title all the room left between the icon and the action
        // label.
        barLayout.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionText = new TextView(this);
        actionText.setTextColor(Color.WHITE);
        actionText.setBackgroundColor(0xFF1E88E5);
        actionText.setPadding(margin, margin / 2, margin, margin / 2);
        // Click types other than "1" and "2" make the label INVISIBLE, which keeps its space; the
        // bar as a whole stays clickable.
        String adclickType = ad.getAdclickType();
        if ("1".equals(adclickType)) {
            actionText.setText("下载");
        } else if ("2".equals(adclickType)) {
            actionText.setText("查看详情");
        } else {
            actionText.setVisibility(View.INVISIBLE);
        }
        barLayout.addView(actionText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(barLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The listener is on the bar, so taps on the icon, the title or the label all lead to
        // clickJump.
        barLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickJump();
            }
        });
        // No listener is given, so the icon bitmap goes straight into iconImage once it loads, and
        // it is kept in memory.
        MyImageLoader.getInstance().display(ad.getIocUrl(), iconImage, true, null);
        return root;
    }

    /**
     * 播放视频
     */
    public final void playVideo() {
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the video has ended, a later prepare leaves the countdown stopped and the
                // close button in place.
                if (isComplete) {
                    return;
                }
                // Removing first keeps a single chain of countdown posts.
                handler.removeCallbacks(countdown);
                countdown.run();
                if (!prepared) {
                    prepared = true;
                    MobiAdSdkInside.getMobiAdSdkInside().onRewardVideoShow();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Set before anything else, so the lifecycle methods stop touching the finished
                // video.
                isComplete = true;
                handler.removeCallbacks(countdown);
                new AdReport(ad, 8).report();
                timeText.setVisibility(View.GONE);
                closeText.setVisibility(View.VISIBLE);
                // The reward is sent before the completion callback.
                MobiAdSdkInside.getMobiAdSdkInside().onReward();
                MobiAdSdkInside.getMobiAdSdkInside().onVideoComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                // Marks the ad as failed by its id, then reports, notifies and finishes. Returning
                // true makes VideoView show no error dialog of its own and skip the completion
                // listener, so no reward follows an error.
                MobiAdSdkHelper.addFailAd(ad.getId());
                new AdReport(ad, 9).report();
                MobiAdSdkInside.getMobiAdSdkInside().onVideoError("视频播放异常");
                finish();
                return true;
            }
        });
        // VideoView holds the start until it is prepared.
        videoView.start();
        new AdReport(ad, 7).report();
    }

    public final void clickJump() {
        if (!isReportClick) {
            isReportClick = true;
            new AdReport(ad, 4).report();
        }
        MobiAdSdkInside.getMobiAdSdkInside().onRewardVideoClick();
        // openAd acts on click types "1" and "2"; for any other type the click only reaches the
        // callback.
        WebViewActivity.openAd(this, ad);
    }

    @Override
    public void onResume() {
        super.onResume();
        // videoView is null when onCreate finished early.
        if (!isComplete && videoView != null) {
            // The first resume seeks to 0 just after playVideo has started; later ones go back to
            // the position saved in onPause.
            videoView.seekTo(currentPosition);
            videoView.start();
            // Before preparation, onPrepared will start the countdown itself.
            if (prepared) {
                handler.removeCallbacks(countdown);
                countdown.run();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped on every pause, even after completion.
        handler.removeCallbacks(countdown);
        if (!isComplete && videoView != null) {
            // Saved before pausing, for onResume to seek back to.
            currentPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always swallowed, so the page ends only through the close button or an
        // error.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(countdown);
        if (videoView != null) {
            // Reported only when onCreate got past the path check and built the player.
            new AdReport(ad, 5).report();
            videoView.suspend();
        }
        // Runs on every destroy, the early-finish paths included, so the SDK frees the next show
        // however the page ends.
        MobiAdSdkInside.getMobiAdSdkInside().onRewardVideoClose();
        super.onDestroy();
    }
}
