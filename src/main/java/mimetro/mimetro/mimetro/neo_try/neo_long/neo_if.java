package mimetro.mimetro.mimetro.neo_try.neo_long;

import android.Manifest;

import adlib.core.internal.util.permission.Permission;

/**
 * Permission groups of the Mobi loaders.
 */
public class neo_if {
    // video ads
    public static final String[] neo_if = Permission.STORAGE;
    // floating ad
    public static final String[] mimetro = {Manifest.permission.SYSTEM_ALERT_WINDOW};
}
