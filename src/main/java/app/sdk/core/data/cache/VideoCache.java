/*
 * getInstance creates the shared instance and, on every call, sets the cache directory through
 * CacheConfig.init, so it must run before loadVideo. loadVideo maps a URL to a file name from its
 * hash. It answers at once when a non-empty file exists; otherwise it downloads on a new thread
 * and posts the result to the main thread through handler. download writes a .tmp sibling and
 * renames it into place, so a file only appears under its final name once its bytes have been
 * fully written.
 */
package app.sdk.core.data.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads ad videos into CacheConfig's directory, one file per URL, and hands back the local
 * path on the main thread. A file already there is used again.
 */
public class VideoCache {
    private static VideoCache instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized VideoCache getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCache();
        }
        CacheConfig.init(context.getApplicationContext());
        return instance;
    }

    public void loadVideo(final String url, final LoadVideoCallBack callBack) {
        // A null or empty URL fails at once, on the caller's thread.
        if (TextUtils.isEmpty(url)) {
            callBack.onFailure("视频地址为空");
            return;
        }
        // A URL whose hash is -1 maps to "ffffffff.mp4"; the same URL always hits the same file.
        final File file = new File(CacheConfig.getVideoCachePath(), Integer.toHexString(url.hashCode()) + ".mp4");
        // A cache hit is delivered synchronously on the calling thread, not posted.
        if (file.exists() && file.length() > 0) {
            callBack.onSuccess(file.getAbsolutePath());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = download(url, file);
                if (error == null) {
                    handler.post(() -> callBack.onSuccess(file.getAbsolutePath()));
                } else {
                    handler.post(() -> callBack.onFailure(error));
                }
            }
        }).start();
    }

    /**
     * Returns null on success, else the reason; a partial file is removed.
     */
    private static String download(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            // The parent is set when the file is built, so it is never null; an existing directory
            // is fine.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "视频下载失败：" + connection.getResponseCode();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // An empty body counts as failure, as does a rename that does not succeed.
            if (tmp.length() == 0 || !tmp.renameTo(file)) {
                return "视频下载失败";
            }
            return null;
        } catch (Exception e) {
            return "视频下载失败：" + e.getMessage();
        } finally {
            // After a successful rename the .tmp file no longer exists, so this only removes a
            // partial download.
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Deletes the cached videos.
     */
    public void clear() {
        // listFiles gives null when the directory does not exist yet; leftover .tmp files are
        // deleted too.
        File[] files = new File(CacheConfig.getVideoCachePath()).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
