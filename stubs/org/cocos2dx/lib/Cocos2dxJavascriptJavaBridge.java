// Stand-in for the Cocos2d-x engine's script bridge (the engine is not rebuilt here): it logs the
// script it is asked to evaluate instead of running it in the game's JavaScript VM.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJSBridge", script);
        return 1;
    }
}
