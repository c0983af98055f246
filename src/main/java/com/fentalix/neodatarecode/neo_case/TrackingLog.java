/*
 * Static logging helpers over android.util.Log. Every method uses the NEOTRACKING tag except
 * warnWithTag, which uses the caller's tag. ApiConfig flags are read on each call, so changing
 * them takes effect at once.
 */
package com.fentalix.neodatarecode.neo_case;

import android.util.Log;

import com.fentalix.neodatarecode.config.ApiConfig;

/**
 * 统计专用Log
 */
public class TrackingLog {

    /**
     * The IfDebug variants log only when ApiConfig.debugMode is 1; the plain variants always log
     * under the NEOTRACKING tag.
     */
    public static void errorIfDebug(String msg) {
        if (ApiConfig.debugMode==1) {
            Log.e("NEOTRACKING", msg);
        }
    }


    public static void error(String msg) {
        Log.e("NEOTRACKING", msg);
    }

    public static void infoIfDebug(String msg) {
        if (ApiConfig.debugMode==1) {
            Log.i("NEOTRACKING", msg);
        }
    }


    public static void debug(String msg) {
        Log.d("NEOTRACKING", msg);
    }

    public static void info(String msg) {
        Log.i("NEOTRACKING", msg);
    }

    public static void warn(String msg) {
        Log.w("NEOTRACKING", msg);
    }

    public static void warnWithTag(String tag, String msg) {
        // Any value other than 1 turns these tagged warnings off.
        if (ApiConfig.tagWarnEnabled==1){
            Log.w(tag, msg);
        }
    }
}
