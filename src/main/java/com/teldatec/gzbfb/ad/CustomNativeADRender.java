/*
 * Animates the border of an ad container view. setBorderStyle picks one of two background
 * drawables at random and keeps a handle to its GradientDrawable; startColorTimer then starts a
 * Timer whose background ticks post messages to mHandler, which restyles that drawable's stroke on
 * the handler's thread. Calls must go in that order, because startColorTimer does nothing until a
 * drawable is held. mColorIndex, mBgType and mBackgroundShape are shared between the three methods
 * and the handler.
 */
package com.teldatec.gzbfb.ad;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.teldatec.gzbfb.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomNativeADRender {
    private View mDevelopView = null;
    private Timer mColorTimer = null;
    private final int[] mColors = new int[] {Color.parseColor("#FF0000"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#FFFF00")};
    private int mColorIndex = 0;
    private GradientDrawable mBackgroundShape = null;

    private int mBgType = 0;
    private static final int BORDER_BRIGHT = 0;
    private static final int BORDER_TWINKLE = 1;
    private static final int BORDER_COLOR = 2;
    private final int[] mBrightColors = new int[] {Color.parseColor("#FFFFFF"), Color.parseColor("#ECD9FF"), Color.parseColor("#DBB7FF"), Color.parseColor("#C993FF"), Color.parseColor("#B973FF"),
                                                    Color.parseColor("#A74FFF") ,Color.parseColor("#B973FF") , Color.parseColor("#C993FF"),Color.parseColor("#DBB7FF"), Color.parseColor("#ECD9FF"), Color.parseColor("#FFFFFF")};


    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that
     * constructs this object; stroke changes therefore happen there rather than on the Timer
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 更新界面

            if (msg.what == BORDER_BRIGHT) {
                mColorIndex += 1;

                // Walks the 11 entries from white to deep purple and back, one step per 50 ms
                // tick, so one full pulse takes about 550 ms.
                if (mColorIndex >= mBrightColors.length)
                    mColorIndex = 0;
                mBackgroundShape.setStroke(SDKCenter.dip2px(4), mBrightColors[mColorIndex]);
            }
           else if (msg.what == BORDER_TWINKLE) {
                mColorIndex += 1;

                // Odd ticks draw a dashed yellow stroke and even ticks remove it with a zero
                // width, so at 300 ms per tick the border blinks on and off every 600 ms.
                if ((mColorIndex %2) ==0)
                    mBackgroundShape.setStroke(0, 0);
                else
                    mBackgroundShape.setStroke(SDKCenter.dip2px(4), Color.parseColor("#FFFF00"), SDKCenter.dip2px(20), SDKCenter.dip2px(4));
            }
            else if (msg.what == BORDER_COLOR) {
                mColorIndex += 1;
                // Cycles through the four colours, one per 300 ms tick, then wraps to the first.
                if (mColorIndex >= mColors.length)
                    mColorIndex = 0;
                mBackgroundShape.setStroke(SDKCenter.dip2px(4), mColors[mColorIndex]);
            }

        }

    };

    private Point winSize;

    public CustomNativeADRender(View developView, Point size)
    {
        // With a null view, mDevelopView stays null, so setBorderStyle returns at once and
        // startColorTimer never finds a drawable.
        if(developView == null)
            return;
        this.mDevelopView = developView;
        this.winSize = size;
    }

    public void closeColorTimer()
    {
        if (null != mColorTimer) {
            mColorTimer.cancel();
            mColorTimer = null;
        }
    }

    public void startColorTimer()
    {
        // A running timer is left as it is; to restart, call closeColorTimer first, which
        // setBorderStyle does.
        if (mBackgroundShape == null || null != mColorTimer)
            return;

        mColorIndex = 0;
        if (mBgType == BORDER_BRIGHT) {
            mColorTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.what = BORDER_BRIGHT;
                    mHandler.sendMessage(message);
                }
            };
            this.mColorTimer.schedule(task, 100, 50);
        } else {

            // The twinkle or colour mode is drawn once per start and fixed for that timer's whole
            // life; mBgType can only be 0 or 1 here, so this branch covers type 1.
            final  int nRand = (int)(Math.random() * 10000000) % 2;
            mColorTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.what = (nRand == 0) ? BORDER_TWINKLE : BORDER_COLOR;
                    mHandler.sendMessage(message);
                }
            };
            this.mColorTimer.schedule(task, 100, 300);
        }
    }

    public void setBorderStyle()
    {
        if(this.mDevelopView == null)
            return;

        // The old timer is stopped before the drawable is replaced so its ticks cannot restyle a
        // background that is no longer shown.
        closeColorTimer();

        mBackgroundShape = null;

        // The view must be a FrameLayout, otherwise this cast throws ClassCastException.
        FrameLayout panel = (FrameLayout)mDevelopView;

        // The cast truncates to a non-negative int, so the remainder is 0 (bright pulse) or 1
        // (twinkle or colour).
        mBgType = ((int)(Math.random() * 10000000)) % 2;

        if (mBgType == BORDER_BRIGHT)
        {
            panel.setBackgroundResource(R.drawable.bright_border);
            LayerDrawable backgroundDrawable = (LayerDrawable) panel.getBackground();
            // The bright background is a layer list, so the stroke to animate is the layer with
            // this id rather than the whole background.
            mBackgroundShape = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.layer_list_bright_item);
        }
        else
        {
            panel.setBackgroundResource(R.drawable.border);
            mBackgroundShape = (GradientDrawable) panel.getBackground();
        }
    }




}
