/*
 * onStartCommand drives showFloatWindow, which builds an overlay window holding an ImageView,
 * reports the show and notifies the listener. onAdClick and removeFloatWindow use the fields it
 * sets. FollowTouch moves the window by changing the shared params. ad, floatView and
 * clickReported belong to the current window: each show resets them, and removal reports with code
 * 5 and clears them.
 */
package com.fentalix.mobiadsdk.SuspengingAd;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.listener.MobiSuspendingAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;
import com.fentalix.mobiadsdk.model.WebViewActivity;
import com.fentalix.mobiadsdk.util.ImageLoader.MyImageLoader;

import app.ads.sdk.model.AdReport;
import neosdk.core.internal.util.Logger;

/**
 * The floating ad: started with the action "action_follow_touch" once MobiAdSdkInside.suspengAd
 * is loaded, it puts the ad's image in a small window over other apps that follows the finger when
 * dragged; a tap is the ad's click. Stopping the service removes the window.
 */
public class FloatWindowService extends Service {

    public static final String ACTION_FOLLOW_TOUCH = "action_follow_touch";

    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public ImageView floatView;
    public Ad ad;
    public boolean clickReported = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, another action or no loaded ad does nothing; START_NOT_STICKY keeps the
        // system from restarting the service after killing it.
        if (intent != null && ACTION_FOLLOW_TOUCH.equals(intent.getAction()) && MobiAdSdkInside.suspengAd != null) {
            // A newer floating ad replaces the one on screen.
            removeFloatWindow();
            showFloatWindow(MobiAdSdkInside.suspengAd);
        }
        return START_NOT_STICKY;
    }

    public final void showFloatWindow(Ad suspengAd) {
        MobiAdSdkInside inside = MobiAdSdkInside.getMobiAdSdkInside();
        ad = suspengAd;
        clickReported = false;
        Logger.i("悬浮广告显示：" + inside.suspendAdSlot.getSenseId());
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 72 dp in pixels, for example 198 at density 2.75.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        // TYPE_APPLICATION_OVERLAY is required from API 26, and addView needs the
        // draw-over-other-apps permission granted.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        params = new WindowManager.LayoutParams(size, size, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // The window starts at the left edge, a third down the screen: 800 px on a 2400 px
        // display.
        params.y = getResources().getDisplayMetrics().heightPixels / 3;

        floatView = new ImageView(this);
        floatView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        MyImageLoader.getInstance().display(ad.getAdimageUrl(), floatView, true, null);
        // The touch listener sees each event before the view's own handling, which is what
        // produces the click.
        floatView.setOnTouchListener(new FollowTouch());
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick();
            }
        });
        windowManager.addView(floatView, params);

        MobiAdSdkHelper.updateAdShowTime(ad.getId());
        // Reported with code 3 on each show.
        new AdReport(ad, 3).report();
        MobiSuspendingAdListener listener = inside.mobiSuspendAdListener;
        if (listener != null) {
            listener.onSuspendingAdLoaded();
        }
    }

    public final void onAdClick() {
        if (ad == null) {
            return;
        }
        // Code 4 is reported once per shown ad; the listener and the ad page follow every tap.
        if (!clickReported) {
            clickReported = true;
            new AdReport(ad, 4).report();
        }
        MobiSuspendingAdListener listener = MobiAdSdkInside.getMobiAdSdkInside().mobiSuspendAdListener;
        if (listener != null) {
            listener.onSuspendingAdClick();
        }
        // The ad page opens only when an activity has been stored for the floating ad.
        if (MobiAdSdkInside.suspendActivty != null) {
            WebViewActivity.openAd(MobiAdSdkInside.suspendActivty, ad);
        }
    }

    public final void removeFloatWindow() {
        if (floatView != null) {
            // windowManager is set in showFloatWindow before floatView, so it is non-null here.
            windowManager.removeView(floatView);
            floatView = null;
            // Reports with code 5 using ad before it is cleared.
            new AdReport(ad, 5).report();
            ad = null;
        }
    }

    @Override
    public void onDestroy() {
        // The window was added through WindowManager, so it would stay on screen after the service
        // ends unless removed here.
        removeFloatWindow();
        super.onDestroy();
    }

    /**
     * Moves the window with the finger once it has moved past the touch slop; a touch that never
     * moved that far is left to the view, which turns it into a click.
     */
    public class FollowTouch implements View.OnTouchListener {
        public float downX, downY;
        public int startX, startY;
        public boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                // Records raw screen coordinates and the window's position, since params.x and y
                // move during the drag.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(FloatWindowService.this).getScaledTouchSlop();
                    // Once the slop is passed the gesture stays a drag, even back inside it. With
                    // a slop of 24 and the finger 30 px right, x becomes startX + 30.
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                        // Clears the pressed look the view set on ACTION_DOWN.
                        view.setPressed(false);
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(view, params);
                    }
                    break;
                default:
                    break;
            }
            // Returning true once moved consumes the rest of the gesture, so the view never sees
            // ACTION_UP and no click fires. Before that, false lets the view handle DOWN and UP as
            // a tap.
            return moved;
        }
    }
}
