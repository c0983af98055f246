package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.fentalix.neodatarecode.NeoRecode;
import com.teldatec.gzbfb.ad.SDKCenter;

/**
 * The game's main Activity (it stands where the engine's Activity would). It starts the game side
 * through SDKCenter and passes its lifecycle on.
 */
public class AppActivity extends Activity {
    /** When the game went to the background; 0 after a video ad, so that coming back shows no splash. */
    public long mPauseTimeMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKCenter.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NeoRecode.onResume();
        SDKCenter.onResume();
        // Every pause sets the time, and only a video ad zeroes it, so other returns call
        // showAdvert(5). The first start has 0 and shows nothing.
        if (mPauseTimeMillis != 0) {
            mPauseTimeMillis = 0;
            SDKCenter.showAdvert(5, "", 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only zero against non-zero is read, not the time itself.
        mPauseTimeMillis = System.currentTimeMillis();
        NeoRecode.onPause();
        SDKCenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // ADHelper is released before the Activity's own teardown.
        SDKCenter.onDestroy();
        super.onDestroy();
    }
}
