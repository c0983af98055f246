package com.teldatec.gzbfb.ad;

import android.app.Application;

import com.fentalix.mobiadsdk.MobiAdSDKTest;
import com.meltefen.core.MelteFenStage;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandInServer;

/** A fresh game process whose three SDKs point at a new stand-in server. */
public final class GameStage {

    private GameStage() {
    }

    public static StandInServer start() throws Exception {
        // the server, NeoRecode's and MelteFen's settings, MelteFen's statics
        MelteFenStage.setUp();
        StandInServer server = MelteFenStage.server;
        Application app = RuntimeEnvironment.getApplication();
        MobiAdSDKTest.freshProcess(app, server);
        // The game's statics are cleared, including LocalNotification's private init flag, so the
        // next start sets them up again.
        SDKCenter.sADHelper = null;
        SDKCenter.mGNAdSdkInited = false;
        Field init = LocalNotification.class.getDeclaredField("s_isInit");
        init.setAccessible(true);
        init.set(null, false);
        return server;
    }
}
