package com.teldatec.gzbfb.ad;

import com.meltefen.core.MelteFenSDK;
import com.meltefen.core.MelteFenStage;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

/**
 * The game's start on this machine's Android host (Robolectric): the stand-in server up, the SDKs'
 * settings pointed at it, then AppActivity launched until its ads are preloaded. Not a test: run
 * it with the README's start command, which prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server and the SDK settings must be in place before the activity is built, because
        // AppActivity's start reads those settings.
        GameStage.start();
        // setup() runs create, start and resume, so the activity's own SDK init runs within this
        // line.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Each wait gives up after 15 seconds with an AssertionError that names what it waited
        // for.
        Idle.until(() -> SDKCenter.sADHelper != null && SDKCenter.mGNAdSdkInited, "both ad SDKs ready");
        Idle.until(MelteFenSDK::rewardVideoIsReady, "the preloaded reward video");
        System.out.println("[start] " + game.getClass().getName() + " is up; ads preloaded; requests sent to the stand-in server: "
                + MelteFenStage.server.url());
        MelteFenStage.tearDown();
    }
}
