/*
 * Runs in-app advertising for a game activity: a splash screen, native and banner views laid over
 * the content, interstitial, fullscreen and reward videos through one ad SDK, and an
 * inner-promotion ad through a second SDK. The constructor only stores the activity. initADObject
 * must run before showAdvert or hideAdvert, because it creates the containers, builds the listener
 * objects that every load and show call passes to the SDK, and starts the first load of each
 * configured kind. Most kinds keep a loaded flag and a playing flag; a load callback shows the ad
 * at once only when the playing flag says the game already asked for it. Fullscreen and reward
 * results go back to the script layer through SDKCenter.callLuaFunction.
 */
package com.teldatec.gzbfb.ad;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.bean.MobiInnerAdSlot;
import com.fentalix.mobiadsdk.listener.MobiInnerAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.meltefen.ad.module.MelteFenInfo;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;
import com.teldatec.gzbfb.R;

import org.cocos2dx.javascript.AppActivity;

/**
 * The placement IDs are static, so all instances share them. An empty ID turns off that ad kind
 * wherever the code checks isEmpty.
 */
class ADHelper {
	// 需要在自己的环境下申请广告位ID才行
	static String	    mPlacementId_splash_all             = "YOUR_SPLASH_PLACEMENT_ID";  // 开屏广告位ID
    private static String mPlacementId_banner_all =  "YOUR_BANNER_PLACEMENT_ID";   // banner广告位ID
    private static String mPlacementId_interstitial_all =  "YOUR_INTERSTITIAL_PLACEMENT_ID";  // 插屏广告位ID
    private static String mPlacementId_rewardvideo_all =  "YOUR_REWARD_VIDEO_PLACEMENT_ID";  // 激励视频广告位ID
    private static String mPlacementId_FullScreen_all =  "YOUR_FULLSCREEN_PLACEMENT_ID";    // 全屏视频广告位ID
    private static String mPlacementId_NeiTui_all =  "YOUR_INNER_AD_PLACEMENT_ID";  // 内推广告位ID
    private static String mPlacementId_native_all = "";    // 信息流广告位ID，为空时不加载
    /**
     * Display size in pixels, filled by initADObject. loadBannerAd reads its x, so a banner load
     * only works after initADObject.
     */
    private Point mScreenPoint = null;

    /**
     * Draws the native container's border and runs its color timer. It stays null unless the
     * native placement ID is set.
     */
    private CustomNativeADRender      mCustomNativeADRender      = null;

	/**
	 * Each container stays null when its placement ID is empty, and the show and hide paths check
	 * for null before using it.
	 */
	private ViewGroup                 mATNativeAdView            = null;             // 原生广告
	private ViewGroup                 mATBannerView              = null;             // banner

	/**
	 * Created once in initADObject and passed to every later load or show call, so those calls
	 * must come after initADObject.
	 */
	private NeoNativeExpressAdListener     mNeoNativeExpressAdListener     = null;
	private NeoShowNativeExpressListener   mNeoShowNativeExpressListener   = null;
	private NeoBannerAdListener            mNeoBannerAdListener            = null;

	private NeoLoadInterstitialAdListener      mNeoLoadInterstitialAdListener     = null;
	private NeoShowInterstitialAdListener      mNeoShowInterstitialAdListener     = null;

	private NeoLoadRewardVideoAdListener   mNeoLoadRewardVideoAdListener   = null;
    private NeoShowRewardVideoAdListener   mNeoShowRewardVideoAdListener   = null;
    private NeoShowFullScreenVideoAdListener   mNeoShowFullScreenVideoAdListener   = null;
    private NeoLoadFullScreenVideoAdListener   mNeoLoadFullScreenVideoAdListener   = null;

    /**
     * Width is screen width minus 40dp, and height is width / 1.28, truncated. For example, with a
     * 1080px screen and dip2px(40) returning 120, the size is 960 by 750.
     */
    private int                 mNativeAdWidth;                        // 原生广告显示的宽度
	private int                 mNativeAdHeight;                        // 原生广告显示的高度
	private Activity            mActivity                   = null;

	/**
	 * The flags come in pairs for each kind. "Playing" means the game asked to show the ad, and
	 * "Loaded" means a fetched ad is waiting.
	 */
	private boolean mPlayingBanner  = false;
	private boolean mBannerLoaded   = false;
	private boolean mPlayingNative  = false;
	private boolean mNativeLoaded   = false;
	private boolean mPlayingInterstitial    = false;
	private boolean mInterstitialLoaded     = false;
	private boolean mPlayingFullScreen      = false;
	private boolean mFullScreenLoaded      = false;
	private boolean mRewardVideoLoaded      =false;
	private boolean mPlayingRewardVideo     = false;
	/**
	 * showAdvert stores this for fullscreen and reward videos, and the Lua reports send it back.
	 */
	private String mRewardType              = "";
    /**
     * Both are cleared at each reward-video request, so the close handler can pair this video's
     * close with its own reward.
     */
    private boolean mRewardOnReward      = false;
    private boolean mRewardOnClosed      = false;

    private MobiInnerAdListener mMobiInnerAdListener    = null;

    private Boolean               mPlayingNeiTui            = false;
	/**
	 * Set only when the SDK reports the splash on screen, and cleared on error or close.
	 * initSplashAdPlacement returns early while it is set, so a second splash is not stacked over
	 * the first.
	 */
	private boolean mSplashIsShowing            = false;

	/**
	 * When set, native, banner, interstitial and splash requests return silently, and fullscreen
	 * and reward requests report the reward type to Lua at once without the ad-kind argument.
	 */
	private boolean mSkipAd                     = false;

	/**
	 * Only stores the activity. No SDK work happens until initSplashAdPlacement or initADObject is
	 * called.
	 */
	ADHelper(Activity activity) {
		mActivity               = activity;
	}

	// ----------------------------------------------------------------------
	// 开屏广告初始化
	// ----------------------------------------------------------------------
	void initSplashAdPlacement() {
		if (   mPlacementId_splash_all.isEmpty()
			|| mSplashIsShowing
			|| mSkipAd)
			return;
		// The splash layout covers the whole content view. The error and close callbacks both take
		// it off again through its parent.
		final View splashView       = View.inflate(mActivity, R.layout.splash_ad_show2, null);

		FrameLayout.LayoutParams dummyButtonParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mActivity.addContentView(splashView, dummyButtonParams);

		FrameLayout container = (FrameLayout) splashView.findViewById(R.id.splash_ad_container);
		MelteFenSlot slot = new MelteFenSlot.Builder()
				.setSplashView(container)
				.setSenseId(mPlacementId_splash_all)
				.build();
		MelteFenSDK.loadSplashAd(mActivity, slot, new NeoSplashAdListener() {
			@Override
			public void onSplashLoaded() {
				Log.i("BL-CSKZ", "SplashAd onSplashLoaded");
			}

			@Override
			public void onSplashError(String s) {
				Log.e("BL-CSKZ", "SplashAd onNoAdError:" + s);
				// The parent is null once the view has been removed, so this check makes a second
				// removal do nothing.
				ViewGroup parentView = (ViewGroup) splashView.getParent();
				if (parentView != null) {
					parentView.removeView(splashView);
				}
				mSplashIsShowing = false;
			}

			@Override
			public void onSplashShow(MelteFenInfo melteFenInfo) {
				mSplashIsShowing = true;
			}

			@Override
			public void onSplashClick() {}

			@Override
			public void onSplashClose() {
				Log.i("BL-CSKZ", "SplashAd onSplashClose");
				ViewGroup parentView = (ViewGroup) splashView.getParent();
				if (parentView != null) {
					parentView.removeView(splashView);
				}
				mSplashIsShowing = false;
			}
		});
	}

	private int dip2px(float dipValue) {
		// Delegates to SDKCenter so every size in this class uses the same conversion.
		return SDKCenter.dip2px(dipValue);
	}
	// ----------------------------------------------------------------------
	// 广告对象初始化
	// ----------------------------------------------------------------------
	void initADObject() {
	    // getSize writes the default display's pixel size into the point, and both native and
	    // banner sizes come from it.
	    mScreenPoint = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(mScreenPoint);
        mNativeAdWidth = mScreenPoint.x - dip2px(40);
        mNativeAdHeight = (int) ((float)mNativeAdWidth / 1.28f);
        // 添加原生广告
        if ( !mPlacementId_native_all.isEmpty() ) {
            // The container stays invisible until showNativeAd makes it visible.
            mATNativeAdView = new FrameLayout(mActivity);
            mATNativeAdView.setVisibility(View.INVISIBLE);

            // The container spans the full width at the bottom of the screen, with height equal to
            // the native height plus 20dp.
            FrameLayout.LayoutParams dummyButtonParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    mNativeAdHeight + dip2px(20));
            dummyButtonParams.leftMargin = dip2px(0);
            dummyButtonParams.rightMargin = dip2px(0);
            dummyButtonParams.bottomMargin = dip2px(0);
            dummyButtonParams.gravity = Gravity.BOTTOM;
            mActivity.addContentView(mATNativeAdView, dummyButtonParams);

            mCustomNativeADRender = new CustomNativeADRender(mATNativeAdView, mScreenPoint);

            mNeoNativeExpressAdListener = new NeoNativeExpressAdListener() {
                @Override
                public void onNativeExpressLoaded(String placementId) {
                    Log.i("BL-CSKZ", "Native onNativeExpressLoaded:" + placementId);
                    // If showAdvert(0) is already waiting, the ad is shown now. Otherwise it waits
                    // for the next request.
                    mNativeLoaded = true;
                    if(mPlayingNative) {
                        showNativeAd();
                    }
                }

                @Override
                public void onLoadError(String s) {
                    Log.e("BL-CSKZ", "Native onLoadError:" + s);
                    // On load failure the container is emptied and hidden and the color timer
                    // stops. No retry happens here; the next showAdvert(0) or hideAdvert(0) starts
                    // a new load.
                    mATNativeAdView.removeAllViews();
                    mATNativeAdView.setVisibility(View.INVISIBLE);
                    mNativeLoaded = false;
                    if(null != mCustomNativeADRender) {
                        mCustomNativeADRender.closeColorTimer();
                    }
                }
            };

            mNeoShowNativeExpressListener = new NeoShowNativeExpressListener() {
                @Override
                public void onNativeExpressShow(MelteFenInfo melteFenInfo) {
                    // A shown ad counts as used, so the flag drops and a later show request starts
                    // a fresh load.
                    mNativeLoaded = false;
                    if(null != mCustomNativeADRender) {
                        mCustomNativeADRender.startColorTimer();
                    }
                }

                @Override
                public void onNativeExpressClick() {

                }

                @Override
                public void onNativeExpressClose() {
                    // Closing hides the container but does not reload. hideAdvert(0) starts the
                    // reload because it sees the loaded flag is false.
                    mNativeLoaded = false;
                    mATNativeAdView.setVisibility(View.INVISIBLE);
                    if(null != mCustomNativeADRender) {
                        mCustomNativeADRender.closeColorTimer();
                    }
                }

                @Override
                public void onShowError(String s) {
                    Log.e("BL-CSKZ", "Native onShowError:" + s);
                    mNativeLoaded = false;
                    mATNativeAdView.setVisibility(View.INVISIBLE);
                    if(null != mCustomNativeADRender) {
                        mCustomNativeADRender.closeColorTimer();
                    }
                }
            };

            // Cleared before the first load, so the ad is only fetched ahead of time and stays
            // hidden until showAdvert(0).
            mPlayingNative  = false;
            loadNativeAd();
        }

        // 添加banner广告
        if ( !mPlacementId_banner_all.isEmpty() ) {
            mATBannerView = new FrameLayout(mActivity);
            mATBannerView.setVisibility(View.INVISIBLE);

            FrameLayout.LayoutParams dummyButtonParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The container is sized to its content and centered at the bottom of the screen.
            dummyButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            dummyButtonParams.bottomMargin = 0;
            mActivity.addContentView(mATBannerView, dummyButtonParams);

            mNeoBannerAdListener = new NeoBannerAdListener() {
                @Override
                public void onBannerLoaded(View view) {
                    Log.i("BL-CSKZ", "onBannerLoaded");
                    // The view goes into the container at once but stays invisible unless a show
                    // is pending. If it is shown here, the loaded flag is cleared again, so the
                    // flag marks a banner that is waiting to be shown.
                    mBannerLoaded   = true;
                    mATBannerView.removeAllViews();
                    mATBannerView.addView(view);
                    if(mPlayingBanner) {
                        mATBannerView.setVisibility(View.VISIBLE);
                        mBannerLoaded   = false;
                    }
                }

                @Override
                public void onBannerError(String s) {
                    Log.e("BL-CSKZ", "onBannerError:"+s);
                    mATBannerView.removeAllViews();
                    mBannerLoaded   = false;
                }

                @Override
                public void onBannerShow(MelteFenInfo melteFenInfo) {

                }

                @Override
                public void onBannerClick() {

                }

                @Override
                public void onBannerClose(String s) {
                    // After a close the banner is hidden and emptied, and a replacement loads but
                    // stays hidden until showAdvert(1).
                    mPlayingBanner = false;
                    mATBannerView.setVisibility(View.INVISIBLE);
                    mATBannerView.removeAllViews();
                    loadBannerAd();
                }
            };

            mPlayingBanner  = false;
            loadBannerAd();
        }

        if(!mPlacementId_interstitial_all.isEmpty()) {
			mNeoLoadInterstitialAdListener = new NeoLoadInterstitialAdListener() {
				@Override
				public void onInterstitialLoaded(String s) {
					Log.i("BL-CSKZ", "onInterstitialLoaded:"+s);
					// Shows at once only when a showAdvert(2) request is pending. Otherwise the ad
					// waits for one.
					mInterstitialLoaded   = true;
					if(mPlayingInterstitial) {
						MelteFenSDK.showInterstitialAd(mActivity,mNeoShowInterstitialAdListener);
					}
				}

				@Override
				public void onInterstitialError(String s) {
					// Errors are only logged. The next showAdvert(2) starts a new load.
					Log.e("BL-CSKZ", "onInterstitialError:"+s);
				}
			};
			mNeoShowInterstitialAdListener = new NeoShowInterstitialAdListener() {
				@Override
				public void onInterstitialShow(MelteFenInfo melteFenInfo) {

				}

				@Override
				public void onInterstitialClick() {

				}

				@Override
				public void onInterstitialClose() {
					// Closing clears the pending request and fetches the next interstitial ahead
					// of time.
					mPlayingInterstitial = false;
					loadInterstitialAd();
				}

				@Override
				public void onAdShowError(String s) {
					Log.e("BL-CSKZ", "Interstitial onAdShowError:"+s);
				}
			};
			mPlayingInterstitial  = false;
			loadInterstitialAd();
		}
		if(!mPlacementId_FullScreen_all.isEmpty()){
			mNeoLoadFullScreenVideoAdListener = new NeoLoadFullScreenVideoAdListener() {
				@Override
				public void onFullScreenVideoLoaded(String s) {
					Log.i("BL-CSKZ", "onFullScreenVideoLoaded:"+s);
					mFullScreenLoaded   = true;
					// Besides a pending request, this needs the SDK to report a ready video before
					// it shows.
					if(mPlayingFullScreen && MelteFenSDK.FullScreenVideoIsReady()) {
						MelteFenSDK.showFullScreenVideoAd(mActivity, mNeoShowFullScreenVideoAdListener);
					}
				}

				@Override
				public void onFullScreenVideoError(String s) {
					Log.e("BL-CSKZ", "onFullScreenVideoError:"+s);
				}
			};
			mNeoShowFullScreenVideoAdListener = new NeoShowFullScreenVideoAdListener() {
				@Override
				public void onFullScreenVideoShow(MelteFenInfo melteFenInfo) {
					// The second argument "4" tells Lua the ad kind is fullscreen.
					SDKCenter.callLuaFunction("SDKCenter_onStartPlayingVideoAd", mRewardType, "4");

				}

				@Override
				public void onFullScreenVideoClose() {
					// The next video is fetched first. Then Lua gets the stored reward type with
					// no reward check, and the type is cleared.
					mPlayingFullScreen = false;
					loadFullScreenAd();
					SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", mRewardType, "4");
					mRewardType = "";
					((AppActivity) mActivity).mPauseTimeMillis = 0;
				}

				@Override
				public void onFullScreenVideoClick() {
				}

				@Override
				public void onFullScreenVideoVideoStart() {

				}

				@Override
				public void onFullScreenVideoVideoComplete() {

				}

				@Override
				public void onFullScreenVideoVideoError(String s) {
					Log.e("BL-CSKZ", "Interstitial onAdShowError:"+s);
				}
			};
			mPlayingFullScreen  = false;
			loadFullScreenAd();
		}
        // The reward listeners are built whatever the reward placement ID is, because reward
        // loading does not check that ID.
        mNeoShowRewardVideoAdListener = new NeoShowRewardVideoAdListener() {
            @Override
            public void onRewardVideoShow(MelteFenInfo melteFenInfo) {
                // The eCPM is cast to int for the log, which drops any fraction.
                Log.i("BL-CSKZ", "The ecpm of ad: " + (int) melteFenInfo.getEcpm());
				SDKCenter.callLuaFunction("SDKCenter_onStartPlayingVideoAd", mRewardType, "3");
            }

            // 奖励可能在关闭之前或之后到达
            @Override
            public void onReward() {
                // Reward and close can arrive in either order. This callback only marks the
                // reward, so the close handler's report names the reward type instead of
                // "NoReward"; a reward that comes after the close is still counted while that
                // report waits for it. Each reward video produces one Lua report.
                if(mRewardOnClosed) {
                    Log.i("BL-CSKZ", "onReward reward: "+mRewardType);
                }
				mRewardOnReward = true;
            }

            @Override
            public void onRewardVideoClick() {

            }
            @Override
            public void onVideoComplete() {

            }
            @Override
            public void onVideoError(String s) {
                Log.e("BL-CSKZ", "onVideoError:"+s);
            }
            // The SDK may deliver onRewardVideoClose more than once; mRewardOnClosed makes only
            // the first call report to Lua.
            @Override
            public void onRewardVideoClose() {
                if(mRewardOnClosed) {
                    return;
                }
                // The request is cleared and the next video starts loading before the report is
                // sent.
                mPlayingRewardVideo = false;
                loadRewardVideoAd();
                mRewardOnClosed     = true;
                // Without a reward yet, the report waits a second for one that follows the close.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This reads mRewardOnReward when the runnable runs, not when it was
                        // posted. A reward before the close gives a delay of 0 and the reward
                        // type. With no reward yet the delay is 1000ms, and a reward 400ms after
                        // the close still sends the reward type.
                        String reward       = "NoReward";
                        if(mRewardOnReward) {
                            reward = mRewardType;
                        }
                        Log.i("BL-CSKZ", "onRewardVideoClose reward: "+reward);
                        // The second argument identifies the ad kind to Lua: "3" is reward video
                        // and "4" is fullscreen. Lua receives reward "NoReward" when no onReward
                        // came before the close or within that second after it.
                        SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", reward, "3");
                    }
                }, mRewardOnReward ? 0 : 1000);
                ((AppActivity) mActivity).mPauseTimeMillis = 0;
            }
        };
        mNeoLoadRewardVideoAdListener = new NeoLoadRewardVideoAdListener() {
            @Override
            public void onRewardVideoLoaded(String placementId) {
                Log.i("BL-CSKZ", "onRewardVideoLoaded:"+placementId);
                mRewardVideoLoaded   = true;
                // Shows automatically only when a request is pending and the SDK says a video is
                // ready.
                if(mPlayingRewardVideo && MelteFenSDK.rewardVideoIsReady()) {
                    MelteFenSDK.showRewardVideoAd(mActivity, mNeoShowRewardVideoAdListener);
                }
            }

            @Override
            public void onRewardVideoError(String s) {
                Log.e("BL-CSKZ", "onRewardVideoError:"+s);
            }
        };
        // Reward videos are fetched ahead of time even when nobody asks, so showAdvert(3) can
        // usually play at once.
        mPlayingRewardVideo  = false;
        loadRewardVideoAd();
        // The listener exists only with a placement ID. loadNeiTuiGuangGao returns when it is
        // null.
        if(!mPlacementId_NeiTui_all.isEmpty()) {
			mMobiInnerAdListener = new MobiInnerAdListener() {
				@Override
				public void onInnerAdLoaded() {

				}
				@Override
				public void onInnerAdShow() {

				}
				@Override
				public void onInnerAdClick() {

				}
				@Override
				public void onInnerAdClose() {

				}
				@Override
				public void onInnerAdError(String message) {
					// A load failure is logged and also shown to the player as a toast.
					Log.e("BL-CSKZ", "内推广告加载失败："+message);
					SDKCenter.showInToast("内推广告加载失败");
				}
			};
		}
	}

	private void loadInterstitialAd() {
		// The flag is cleared before every request, so showAdvert(2) waits for this load's
		// callback and does not rely on an earlier ad.
		mInterstitialLoaded = false;
		MelteFenSlot slot = new MelteFenSlot.Builder()
				.setSenseId(mPlacementId_interstitial_all)
				.build();
		MelteFenSDK.loadInterstitialAd(mActivity, slot,mNeoLoadInterstitialAdListener);
	}
	private void loadFullScreenAd() {
		mFullScreenLoaded   = false;
		MelteFenSlot slot = new MelteFenSlot.Builder()
				.setSenseId(mPlacementId_FullScreen_all)
				.setOrientation(1)
				.build();
		MelteFenSDK.loadFullScreenVideoAd(mActivity, slot,mNeoLoadFullScreenVideoAdListener);
	}

	private void loadRewardVideoAd() {
        mRewardVideoLoaded   = false;
        MelteFenSlot slot = new MelteFenSlot.Builder()
                .setSenseId(mPlacementId_rewardvideo_all)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserId("user123")
                .setOrientation(1)
                .build();
        MelteFenSDK.loadRewardVideoAd(mActivity, slot,mNeoLoadRewardVideoAdListener);
    }

    private void loadBannerAd() {
	    // The banner fills the screen width and is 60dp high, so mScreenPoint must already be set.
	    mBannerLoaded = false;
        MelteFenSlot slot = new MelteFenSlot.Builder()
                .setSenseId(mPlacementId_banner_all)
                .setBannerViewWidth(mScreenPoint.x)
                .setBanerViewHeight(dip2px(60))
                .build();
        MelteFenSDK.loadBannerAd(mActivity,slot,mNeoBannerAdListener);
    }

	private void loadNativeAd() {
		mNativeLoaded = false;
		// The container is emptied before each request so that a previous ad view does not stay
		// inside it.
		mATNativeAdView.removeAllViews();
		MelteFenSlot slot = new MelteFenSlot.Builder()
				.setSenseId(mPlacementId_native_all)
				.setExpressViewWidth(mNativeAdWidth)
				.setExpressViewHeight(mNativeAdHeight)
				.build();
		MelteFenSDK.loadNativeExpressAd(mActivity, slot, mNeoNativeExpressAdListener);
		// The border style is applied again after each load request.
		if(null != mCustomNativeADRender)
			mCustomNativeADRender.setBorderStyle();
	}

	private void showNativeAd() {
		if(null == mATNativeAdView) { return; }
		mATNativeAdView.setVisibility(View.VISIBLE);
		// A new render object is made for every show and handed to the SDK with the container.
		NativeADRender nativeADRender = new NativeADRender(mActivity);

		MelteFenSlot slot = new MelteFenSlot.Builder()
				.setNativeView(mATNativeAdView)
				.setNativeRender(nativeADRender)
				.build();
		MelteFenSDK.showNativeExpressAd(mActivity,slot,mNeoShowNativeExpressListener);
	}

    /**
     * Returns an int rather than a boolean, 1 when the native container is visible and 0
     * otherwise, for the script bridge.
     */
    int nativeAdIsShowing() {
        if(null != mATNativeAdView && (mATNativeAdView.getVisibility() == View.VISIBLE)) {
            return 1;
        } else {
            return 0;
        }
    }

	/**
	 * adType 0 is native, 1 banner, 2 interstitial, 3 reward video, 4 fullscreen, 5 splash and 6
	 * inner promotion. Any other value does nothing. rewardType is only used by types 3 and 4.
	 */
	void showAdvert(int adType, String rewardType, int AdDistribution) {
		if (adType == 0) {
			// Nothing happens when there is no container, the ad is already visible, or ads are
			// skipped.
			if(null == mATNativeAdView || (mATNativeAdView.getVisibility() == View.VISIBLE)||mSkipAd){
				return;
			}
			mPlayingNative = true;
			// If a fetched ad is ready it shows now. Otherwise the load callback shows it, because
			// mPlayingNative is now set.
			if(mNativeLoaded) {
				showNativeAd();
			} else {
				loadNativeAd();
			}
		} else if (1 == adType) {
			if(null == mATBannerView  || (mATBannerView.getVisibility() == View.VISIBLE)||mSkipAd){
				return;
			}
			mPlayingBanner = true;
			if(mBannerLoaded) {
				// The load callback has already put the banner view in the container, so showing
				// it only changes visibility.
				mATBannerView.setVisibility(View.VISIBLE);
			} else {
				loadBannerAd();
			}
		} else if (2 == adType) {    // 插屏
			if(mPlacementId_interstitial_all.isEmpty()||mSkipAd){
				return;
			}
			mPlayingInterstitial = true;
			if(mInterstitialLoaded) {
		        MelteFenSDK.showInterstitialAd(mActivity,mNeoShowInterstitialAdListener);
			} else {
				loadInterstitialAd();
			}
		} else if (4 == adType) {    // 全屏
			if(mPlacementId_FullScreen_all.isEmpty()){
				return;
			}
			// In skip mode Lua gets the report right away, with only the reward type.
			if(mSkipAd){
				SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", rewardType);
				return;
			}
			mRewardType = rewardType;
			// With the playing flag cleared, a video that is not ready is only fetched ahead of
			// time. The game has to ask again to play it.
			mPlayingFullScreen = false;
			if(MelteFenSDK.FullScreenVideoIsReady()) {
				MelteFenSDK.showFullScreenVideoAd(mActivity, mNeoShowFullScreenVideoAdListener);
				mFullScreenLoaded = false;
			} else {
				loadFullScreenAd();
			}
		}else if(3 == adType){     // 激励视频

			if(mSkipAd){
				SDKCenter.callLuaFunction("SDKCenter_onRewardVideoAd", rewardType);
				return;
			}
			// Reset before each reward video so the close handler does not see flags left over
			// from an earlier video.
			mRewardOnClosed = false;
			mRewardOnReward = false;
			mRewardType = rewardType;
			// If no video is ready, the player sees a toast asking them to retry, and a load
			// starts without any automatic showing.
			mPlayingRewardVideo = false;
			if(MelteFenSDK.rewardVideoIsReady()) {
				MelteFenSDK.showRewardVideoAd(mActivity, mNeoShowRewardVideoAdListener);
				mRewardVideoLoaded = false;
			} else {
				SDKCenter.showInToast("暂无视频，请稍候重试");
				loadRewardVideoAd();
			}
		} else if (5 == adType) {    // 开屏广告
			initSplashAdPlacement();
		}else if(6 == adType){     // 内推广告
			loadNeiTuiGuangGao();
		}

	}

	void showAxAdvert(String adAction){

	}

    void hideAdvert(int adType) {
        if( adType == 0 ) {
            // Clearing the request stops a load that is still running from showing the ad later. A
            // new load starts if none is waiting, so the next showAdvert(0) can show at once.
            mPlayingNative = false;
            if(null != mATNativeAdView) {
                mATNativeAdView.setVisibility(View.INVISIBLE);
                if(null != mCustomNativeADRender) {
                    mCustomNativeADRender.closeColorTimer();
                }
                if(!mNativeLoaded) {
                    loadNativeAd();
                }
            }
        } else if ( 1 == adType ){
            // This mirrors the native case: the banner is hidden and reloaded unless a loaded
            // banner is already waiting.
            mPlayingBanner = false;
            if(null != mATBannerView) {
                mATBannerView.setVisibility(View.INVISIBLE);
                if(!mBannerLoaded) {
                    loadBannerAd();
                }
            }
        }
    }

    void loadNeiTuiGuangGao() {
		// The load needs a placement ID, a listener from initADObject and the flag that SDKCenter
		// uses to mark the second SDK as initialized. If that flag is not set, the call only logs.
		if(mPlacementId_NeiTui_all.isEmpty()) {return;}
		if(null == mMobiInnerAdListener) {return;}
		if(!SDKCenter.mGNAdSdkInited) {
			Log.e("BL-CSKZ", "内推广告还未初始化成功");
			return;
		}

		// The inner-promotion view uses fixed theme and text colors passed through the slot
		// builder.
		MobiInnerAdSlot slot = new MobiInnerAdSlot.Builder()
				.setSenseId(mPlacementId_NeiTui_all)
				.setThemeColor("#FF973E22")
				.setTitleTextColor("#B8B3B3")
				.setDescribe_bg("#F6B658")
				.setDescribe_text_color("#FF973E22")
				.setIndicatorColor("#FF973E22")
				.build();
		MobiAdSDK.loadInnerAd(mActivity, slot, mMobiInnerAdListener);
	}

	void onDestroy() {
        // Tells the ad SDK to release what it holds for this activity. The method name is spelled
        // as the SDK declares it.
        MelteFenSDK.destory(mActivity);
    }

	void onPause() {

	}

	void onResume() {

	}

}
