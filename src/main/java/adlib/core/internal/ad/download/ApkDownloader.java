/*
 * start picks a target file in the app's download directory, then a new thread streams the URL
 * into it through fetch, which reports to the Handler through send. When the download succeeds and
 * no Handler was given, install opens the installer on the UI thread; with a Handler, the caller
 * decides when to install. The static filePath is shared by all instances and names the latest
 * target. The worker reads canceled between buffer reads.
 */
package adlib.core.internal.ad.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import neosdk.core.internal.util.Logger;

/**
 * Downloads an advertised APK on a worker thread and opens the system installer. Progress goes
 * to the optional Handler: 4 started, 3 progress (arg1 total bytes, arg2 done), 0 ready to
 * install, 1 installing needs the unknown-sources permission (then 0 all the same: the file is
 * ready for a later install), 2 failed. Without a Handler the installer opens as soon as the file
 * is complete.
 */
public class ApkDownloader {
    public static final int MSG_READY = 0;
    public static final int MSG_NEED_PERMISSION = 1;
    public static final int MSG_FAILED = 2;
    public static final int MSG_PROGRESS = 3;
    public static final int MSG_STARTED = 4;

    // the file of the last download
    public static String filePath;

    /**
     * Volatile so the worker thread sees a cancel() made on another thread; nothing resets it, so
     * the instance stays cancelled for any later start.
     */
    private volatile boolean canceled;

    public void download(String url, Handler handler, Activity activity) {
        start(url, handler, activity);
    }

    public void start(final String url, final Handler handler, final Activity activity) {
        if (activity == null) {
            send(handler, MSG_FAILED, 0, 0);
            return;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The name comes from the URL's hash in hex, so the same URL always reuses one file; a
        // hash of -1 gives "ffffffff.apk".
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
        // Set before the thread starts, so it names the file even if the download then fails and
        // the file is deleted.
        filePath = file.getAbsolutePath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed or cancelled fetch can leave a partial file; deleting it keeps a
                // truncated APK from being installed later.
                if (!fetch(url, file, handler)) {
                    file.delete();
                    send(handler, MSG_FAILED, 0, 0);
                    return;
                }
                if (handler == null) {
                    activity.runOnUiThread(() -> install(activity, file));
                } else {
                    // canRequestPackageInstalls exists only from API 26; MSG_READY still follows,
                    // so the file stays available.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                        send(handler, MSG_NEED_PERMISSION, 0, 0);
                    }
                    send(handler, MSG_READY, 0, 0);
                }
            }
        }).start();
    }

    private boolean fetch(String url, File file, Handler handler) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, including 206 or an unfollowed redirect, counts as
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the length is unknown; it is sent as is, and progress messages are then
            // skipped.
            int total = connection.getContentLength();
            send(handler, MSG_STARTED, total, 0);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read, so the chunk just read is dropped; returning here
                    // still closes both streams and disconnects.
                    if (canceled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        send(handler, MSG_PROGRESS, total, done);
                    }
                }
            }
            // A cancel arriving after the last read still counts as a failure.
            return !canceled;
        } catch (Exception e) {
            Logger.error("APK下载失败：" + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void send(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, arg1, arg2));
        }
    }

    public void install(Activity activity, File file) {
        if (activity == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, fileProviderAuthority(activity), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * The authority of the manifest's FileProvider for the downloaded APKs.
     */
    public static String fileProviderAuthority(Context context) {
        return context.getPackageName() + ".mobi.fileprovider";
    }

    public void cancel() {
        canceled = true;
    }
}
